// Stand-in for an event-rule (EES) config: its number of entries.
package com.google.android.gms.internal.measurement;

public class EventRuleConfig {
    public final int entries;

    public EventRuleConfig(int entries) {
        this.entries = entries;
    }

    public int entryCount() {
        return entries;
    }
}
