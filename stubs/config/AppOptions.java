// Stand-in for the Firebase app options.
package config;

public class AppOptions {
    public final String apiKey;
    public final String applicationId;

    public AppOptions(String apiKey, String applicationId) {
        this.apiKey = apiKey;
        this.applicationId = applicationId;
    }
}
