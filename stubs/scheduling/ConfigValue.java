// Stand-in for the schedule of one priority: delta, maximum delay and constraints.
package scheduling;

import java.util.Set;

public class ConfigValue {
    public final long delta;
    public final long maxDelay;
    public final Set flags;

    public ConfigValue(long delta, long maxDelay, Set flags) {
        this.delta = delta;
        this.maxDelay = maxDelay;
        this.flags = flags;
    }
}
