// Stand-in for a measurement request that sets the string of a code.
package com.google.android.gms.internal.measurement;

public class SetStringRequest implements Runnable {
    public final MeasurementSdk service;
    public final String value;
    public final int kind;

    public SetStringRequest(MeasurementSdk service, String value, int kind) {
        this.service = service;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        service.strings.put(kind, value);
    }
}
