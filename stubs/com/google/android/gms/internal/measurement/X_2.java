// Stand-in for a measurement read request: kind 2 answers the next id, the others the string of that code.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class X_2 implements Runnable {
    public final f0_2 service;
    public final E_2 result;
    public final int kind;

    public X_2(f0_2 service, E_2 result, int kind) {
        this.service = service;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        if (kind != 2) {
            answer.putString(E_2.KEY, service.strings.get(kind));
        } else if (service.nextId != null) {
            answer.putLong(E_2.KEY, service.nextId++);
        }
        result.a(answer);
    }
}
