// Stand-in for a measurement request that sets the string of a code.
package com.google.android.gms.internal.measurement;

public class V_2 implements Runnable {
    public final f0_2 service;
    public final String value;
    public final int kind;

    public V_2(f0_2 service, String value, int kind) {
        this.service = service;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        service.strings.put(kind, value);
    }
}
