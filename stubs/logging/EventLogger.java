// Stand-in for the SDK model-API event logger: keeps each event and writes it to the log.
package logging;

import android.util.Log;

import com.google.android.gms.internal.measurement.SlotPair;

import common.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class EventLogger {
    public final List<SlotPair> logged = new ArrayList<>();

    public void log(SlotPair event) {
        logged.add(event);
        LogEventBuilder built = (LogEventBuilder) event.second;
        Log.i("EventLogger", "package=" + built.packageName + " appVersion=" + built.appVersion
                + " languages=" + built.languages + " modelHash=" + built.modelHash + " api=" + built.apiName
                + " installationId=" + built.installationId + " schemaVersion=" + built.schemaVersion
                + " sdkVersion=" + built.sdkVersion);
    }
}
