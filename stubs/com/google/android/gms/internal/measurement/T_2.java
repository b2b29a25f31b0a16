// Stand-in for a measurement request on named bundles: adds one (with a Bundle) or answers their list (with an E_2).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;

public class T_2 implements Runnable {
    public final f0_2 service;
    public final String name;
    public final String scope;
    public final Bundle bundle;
    public final E_2 result;
    public final int kind;

    public T_2(f0_2 service, String name, String scope, Bundle bundle, int kind) {
        this(service, name, scope, bundle, null, kind);
    }

    public T_2(f0_2 service, String name, String scope, E_2 result, int kind) {
        this(service, name, scope, null, result, kind);
    }

    private T_2(f0_2 service, String name, String scope, Bundle bundle, E_2 result, int kind) {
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
            answer.putParcelableArrayList(E_2.KEY, new ArrayList<>(held));
        }
        result.a(answer);
    }
}
