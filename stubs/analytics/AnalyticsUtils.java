// Stand-in for the analytics helpers: parameter values, events and answers.
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.StringReceiver;

public class AnalyticsUtils {
    public void sendString(String value, StringReceiver receiver) {
        receiver.answer(value);
    }

    /** Whole numbers become Long, fractions Double, text stays; anything else is not a valid value. */
    public Object normalizeParamValue(Object value, String name) {
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        return value instanceof String ? value : null;
    }

    public void putParam(Bundle bundle, String name, Object value) {
        if (value instanceof Long) {
            bundle.putLong(name, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(name, (Double) value);
        } else {
            bundle.putString(name, (String) value);
        }
    }

    public Event createEvent(String name, Bundle params, String origin, long timeMillis, boolean checkName) {
        return new Event(name, new EventParams(params == null ? new Bundle() : new Bundle(params)), origin, timeMillis);
    }
}
