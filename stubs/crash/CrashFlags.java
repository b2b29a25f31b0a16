// Stand-in for the crash-reporting flags.
package crash;

import flags.Flag;

public final class CrashFlags {
    public static final Flag ENABLED = new Flag("crash:enabled", Boolean.TRUE);
}
