// Stand-in for an app id wrapped for the log.
package analytics;

public class LoggableAppId {
    public final String appId;

    public LoggableAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return appId;
    }
}
