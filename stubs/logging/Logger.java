// Stand-in for the Fabric logger: writes to android.util.Log.
package logging;

import android.util.Log;

public class Logger {
    public void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public void debug(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }

    public boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }
}
