// Stand-in for the analytics proto helpers.
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.H0_2;
import com.google.android.gms.internal.measurement.b;

import java.util.HashMap;
import java.util.Map;

public class ProtoUtils {
    public static HashMap<String, Object> toMap(Bundle bundle, boolean includeNulls) {
        HashMap<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (includeNulls || bundle.get(key) != null) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    public static Event toEvent(b event) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> entry : event.c.entrySet()) {
            params.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Event(event.a, new EventParams(params), "app", event.b);
    }

    public void setParamValue(H0_2 param, Object value) {
        param.value = value;
    }
}
