// Stand-in for the SDK model-API event logger: keeps each event and writes it to the log.
package logging;

import android.util.Log;

import com.google.android.gms.internal.measurement.g1_2;

import common.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class EventLogger {
    public final List<g1_2> logged = new ArrayList<>();

    public void log(g1_2 event) {
        logged.add(event);
        LogEventBuilder built = (LogEventBuilder) event.j;
        Log.i("EventLogger", "package=" + built.packageName + " appVersion=" + built.appVersion
                + " languages=" + built.languages + " modelHash=" + built.modelHash + " api=" + built.apiName
                + " installationId=" + built.installationId + " schemaVersion=" + built.schemaVersion
                + " sdkVersion=" + built.sdkVersion);
    }
}
