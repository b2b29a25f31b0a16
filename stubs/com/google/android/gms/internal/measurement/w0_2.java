// Stand-in for an event-rule (EES) config: its number of entries.
package com.google.android.gms.internal.measurement;

public class w0_2 {
    public final int entries;

    public w0_2(int entries) {
        this.entries = entries;
    }

    public int l() {
        return entries;
    }
}
