// Stand-in for an event-rule (EES) event: name, timestamp and params.
package com.google.android.gms.internal.measurement;

import java.util.Map;

public class b {
    public final String a;
    public final long b;
    public final Map<String, Object> c;

    public b(String a, long b, Map<String, Object> c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
