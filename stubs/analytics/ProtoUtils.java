// Stand-in for the analytics proto helpers.
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.ParamBuilder;
import com.google.android.gms.internal.measurement.RuleEvent;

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

    public static Event toEvent(RuleEvent event) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> entry : event.params.entrySet()) {
            params.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Event(event.name, new EventParams(params), "app", event.timestamp);
    }

    public void setParamValue(ParamBuilder param, Object value) {
        param.value = value;
    }
}
