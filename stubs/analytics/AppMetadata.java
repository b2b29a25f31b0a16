// Stand-in for the metadata of the app that analytics runs for.
package analytics;

public class AppMetadata {
    public final String appId;
    public final String googleAppId;

    public AppMetadata(String appId, String googleAppId) {
        this.appId = appId;
        this.googleAppId = googleAppId;
    }
}
