// Stand-in for a measurement read request: kind 2 answers the next id, the others the string of that code.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class ReadRequest implements Runnable {
    public final MeasurementSdk service;
    public final BundleResult result;
    public final int kind;

    public ReadRequest(MeasurementSdk service, BundleResult result, int kind) {
        this.service = service;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        if (kind != 2) {
            answer.putString(BundleResult.KEY, service.strings.get(kind));
        } else if (service.nextId != null) {
            answer.putLong(BundleResult.KEY, service.nextId++);
        }
        result.send(answer);
    }
}
