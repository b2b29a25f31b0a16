// Stand-in for the analytics event-rule configs and evaluators, by app id.
package analytics;

import com.google.android.gms.internal.measurement.EventRuleConfig;
import com.google.android.gms.internal.measurement.EventRuleEvaluator;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {
    public final Map<String, EventRuleConfig> cachedConfigs = new HashMap<>();
    public final Map<String, EventRuleEvaluator> evaluators = new HashMap<>();
}
