// Stand-in for a measurement request that submits a bundle to the service.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class SubmitBundleRequest implements Runnable {
    public final MeasurementSdk service;
    public final Bundle bundle;
    public final int kind;

    public SubmitBundleRequest(MeasurementSdk service, Bundle bundle, int kind) {
        this.service = service;
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    public void run() {
        service.submitted.add(bundle);
    }
}
