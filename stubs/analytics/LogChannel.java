// Stand-in for one analytics log level: writes the message, then its arguments, to android.util.Log.
package analytics;

import android.util.Log;

public class LogChannel {
    public static final String TAG = "FA";

    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, TAG, message);
    }

    public void log(Object argument, String message) {
        Log.println(priority, TAG, message + ": " + argument);
    }

    public void log(Object first, Object second, String message) {
        Log.println(priority, TAG, message + ": " + first + ", " + second);
    }
}
