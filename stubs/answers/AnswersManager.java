// Stand-in for the Answers kit manager: its events handler.
package answers;

import java.util.Objects;

import settingsdata.AnalyticsSettingsData;

public class AnswersManager {
    public final EventsHandler eventsHandler = new EventsHandler();

    public static class EventsHandler {
        public AnalyticsSettingsData settings;
        public String protocolAndHost;

        public void setAnalyticsSettings(AnalyticsSettingsData settings, String protocolAndHost) {
            this.settings = Objects.requireNonNull(settings, "analytics settings");
            this.protocolAndHost = protocolAndHost;
        }
    }
}
