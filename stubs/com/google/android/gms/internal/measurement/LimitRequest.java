// Stand-in for a measurement request that answers the limit held for a name.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class LimitRequest implements Runnable {
    public final MeasurementSdk service;
    public final String name;
    public final BundleResult result;
    public final int kind;

    public LimitRequest(MeasurementSdk service, String name, BundleResult result, int kind) {
        this.service = service;
        this.name = name;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        Integer limit = service.limits.get(name);
        if (limit != null) {
            answer.putInt(BundleResult.KEY, limit);
        }
        result.send(answer);
    }
}
