// Stand-in for a measurement request on named bundles: adds one (with a Bundle) or answers their list (with an BundleResult).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;

public class NamedBundleListRequest implements Runnable {
    public final MeasurementSdk service;
    public final String name;
    public final String scope;
    public final Bundle bundle;
    public final BundleResult result;
    public final int kind;

    public NamedBundleListRequest(MeasurementSdk service, String name, String scope, Bundle bundle, int kind) {
        this(service, name, scope, bundle, null, kind);
    }

    public NamedBundleListRequest(MeasurementSdk service, String name, String scope, BundleResult result, int kind) {
        this(service, name, scope, null, result, kind);
    }

    private NamedBundleListRequest(MeasurementSdk service, String name, String scope, Bundle bundle, BundleResult result, int kind) {
        this.service = service;
        this.name = name;
        this.scope = scope;
        this.bundle = bundle;
        this.result = result;
        this.kind = kind;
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
            answer.putParcelableArrayList(BundleResult.KEY, new ArrayList<>(held));
        }
        result.send(answer);
    }
}
