// Stand-in for the analytics logger: one channel per level, written to android.util.Log.
package analytics;

import android.util.Log;

public class AnalyticsLogger {
    public final LogChannel notice = new LogChannel(Log.INFO);
    public final LogChannel error = new LogChannel(Log.ERROR);
    public final LogChannel warning = new LogChannel(Log.WARN);
    public final LogChannel info = new LogChannel(Log.INFO);
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);

    public static LoggableAppId wrapAppId(String appId) {
        return new LoggableAppId(appId);
    }
}
