// Stand-in for the analytics event-rule configs and evaluators, by app id.
package analytics;

import com.google.android.gms.internal.measurement.F_2;
import com.google.android.gms.internal.measurement.w0_2;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {
    public final Map<String, w0_2> cachedConfigs = new HashMap<>();
    public final Map<String, F_2> evaluators = new HashMap<>();
}
