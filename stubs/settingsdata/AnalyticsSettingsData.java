// Stand-in for the Answers analytics settings (a type only).
package settingsdata;

public class AnalyticsSettingsData {
}
