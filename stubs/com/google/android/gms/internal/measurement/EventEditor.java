// Stand-in for an event-rule (EES) editor: the original, the current and the created events.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public class EventEditor {
    public RuleEvent original;
    public RuleEvent current;
    public final ArrayList<RuleEvent> created = new ArrayList<>();
}
