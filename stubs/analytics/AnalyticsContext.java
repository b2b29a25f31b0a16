// Stand-in for the analytics context: the components the analytics tasks use.
package analytics;

public class AnalyticsContext {
    public PersistedSettings persistedSettings;
    public AnalyticsLogger logger;
    public EventManager eventManager;
    public AnalyticsUtils utils;
    public WorkerScheduler scheduler;
    public final Formatter formatter = new Formatter();

    /** Formats names and ids for the log. */
    public static class Formatter {
        public String formatParamName(String name) {
            return name;
        }

        public String formatAppId(String appId) {
            return appId;
        }
    }

    public static void ensureInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureServiceInitialized(Object service) {
        ensureInitialized(service);
    }

    public static void ensureComponentInitialized(Object component) {
        ensureInitialized(component);
    }
}
