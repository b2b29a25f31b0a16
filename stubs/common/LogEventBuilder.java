// Stand-in for the model-API log event builder: the metadata of one event.
package common;

import app.tasks.FixedList;

public class LogEventBuilder {
    public final int kind;
    public String packageName;
    public String appVersion;
    public FixedList languages;
    public Boolean enabled;
    public String modelHash;
    public String apiName;
    public String installationId;
    public Integer schemaVersion;
    public String sdkVersion;

    public LogEventBuilder(int kind) {
        this.kind = kind;
    }
}
