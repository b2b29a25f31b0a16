// Stand-in for an event-rule (EES) editor: the original, the current and the created events.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public class c_2 {
    public b a;
    public b b;
    public final ArrayList<b> c = new ArrayList<>();
}
