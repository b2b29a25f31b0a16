// Stand-in for an event-rule (EES) evaluator: renames events and creates new ones by name.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

public class F_2 {
    public final c_2 c = new c_2();
    public final Map<String, String> renames = new HashMap<>();
    public final Map<String, String> creates = new HashMap<>();

    public boolean b(b event) {
        if (event.a == null) {
            throw new W_2("Event has no name");
        }
        c.a = event;
        c.b = event;
        c.c.clear();
        String renamed = renames.get(event.a);
        if (renamed != null) {
            c.b = new b(renamed, event.b, event.c);
        }
        String created = creates.get(event.a);
        if (created != null) {
            c.c.add(new b(created, event.b, new HashMap<>()));
        }
        return renamed != null || created != null;
    }
}
