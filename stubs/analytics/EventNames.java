// Stand-in for the analytics event-name tables: short names and the source names they stand for.
package analytics;

public final class EventNames {
    public static final String[] SOURCE_NAMES = {"first_open", "session_start"};
    public static final String[] TARGET_NAMES = {"_f", "_s"};

    /** The source name of a name in the targets, or null when it has none. */
    public static String lookup(String name, String[] sources, String[] targets) {
        for (int i = 0; i < targets.length; i++) {
            if (targets[i].equals(name)) {
                return sources[i];
            }
        }
        return null;
    }
}
