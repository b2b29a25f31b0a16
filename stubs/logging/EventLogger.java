// Stand-in for the SDK model-API event logger: keeps each event and writes it to the log.
package logging;

import android.util.Log;

import com.google.android.gms.internal.measurement.g1_2;

import java.util.ArrayList;
import java.util.List;

public class EventLogger {
    public final List<g1_2> logged = new ArrayList<>();

    public void log(g1_2 event) {
        logged.add(event);
        Log.i("EventLogger", String.valueOf(event.j));
    }
}
