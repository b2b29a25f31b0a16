// Stand-in for the Fabric kit runtime: its logger.
package kit;

import android.util.Log;

public final class KitRuntime {
    public static final KitLogger LOGGER = new KitLogger();

    public static class KitLogger {
        public void logError(String tag, String message, Throwable error) {
            Log.e(tag, message, error);
        }
    }

    public static KitLogger getLogger() {
        return LOGGER;
    }
}
