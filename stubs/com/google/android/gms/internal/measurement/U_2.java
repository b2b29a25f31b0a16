// Stand-in for a measurement request that answers the limit held for a name.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class U_2 implements Runnable {
    public final f0_2 service;
    public final String name;
    public final E_2 result;
    public final int kind;

    public U_2(f0_2 service, String name, E_2 result, int kind) {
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
            answer.putInt(E_2.KEY, limit);
        }
        result.a(answer);
    }
}
