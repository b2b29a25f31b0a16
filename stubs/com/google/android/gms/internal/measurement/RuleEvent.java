// Stand-in for an event-rule (EES) event: name, timestamp and params.
package com.google.android.gms.internal.measurement;

import java.util.Map;

public class RuleEvent {
    public final String name;
    public final long timestamp;
    public final Map<String, Object> params;

    public RuleEvent(String name, long timestamp, Map<String, Object> params) {
        this.name = name;
        this.timestamp = timestamp;
        this.params = params;
    }
}
