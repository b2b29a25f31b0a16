// Stand-in for the transport schedule: the clock and the values of each priority.
package scheduling;

import core.Clock;

import java.util.Map;

public class ScheduleConfig {
    public final Clock clock;
    public final Map values;

    public ScheduleConfig(Clock clock, Map values) {
        this.clock = clock;
        this.values = values;
    }
}
