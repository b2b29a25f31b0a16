// Stand-in for an event-rule (EES) evaluator: renames events and creates new ones by name.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

public class EventRuleEvaluator {
    public final EventEditor editor = new EventEditor();
    public final Map<String, String> renames = new HashMap<>();
    public final Map<String, String> creates = new HashMap<>();

    public boolean evaluate(RuleEvent event) {
        if (event.name == null) {
            throw new EventRuleException("Event has no name");
        }
        editor.original = event;
        editor.current = event;
        editor.created.clear();
        String renamed = renames.get(event.name);
        if (renamed != null) {
            editor.current = new RuleEvent(renamed, event.timestamp, event.params);
        }
        String created = creates.get(event.name);
        if (created != null) {
            editor.created.add(new RuleEvent(created, event.timestamp, new HashMap<>()));
        }
        return renamed != null || created != null;
    }
}
