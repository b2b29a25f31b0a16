// Stand-in for a measurement request on named bundles: posts one (with a Bundle) or answers their merged values (with an BundleResult).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;

public class NamedBundleMergeRequest implements Runnable {
    public final MeasurementSdk service;
    public final String name;
    public final String scope;
    public final Bundle bundle;
    public final boolean flag;
    public final BundleResult result;

    public NamedBundleMergeRequest(MeasurementSdk service, String name, String scope, boolean flag, BundleResult result) {
        this(service, name, scope, null, flag, result);
    }

    public NamedBundleMergeRequest(MeasurementSdk service, String name, String scope, Bundle bundle, boolean flag) {
        this(service, name, scope, bundle, flag, null);
    }

    private NamedBundleMergeRequest(MeasurementSdk service, String name, String scope, Bundle bundle, boolean flag, BundleResult result) {
        this.service = service;
        this.name = name;
        this.scope = scope;
        this.bundle = bundle;
        this.flag = flag;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == null) {
            service.addNamed(name, scope, bundle);
            return;
        }
        Bundle answer = new Bundle();
        ArrayList<Bundle> held = service.named(name, scope);
        if (held != null) {
            for (Bundle bundle : held) {
                answer.putAll(bundle);
            }
        }
        result.send(answer);
    }
}
