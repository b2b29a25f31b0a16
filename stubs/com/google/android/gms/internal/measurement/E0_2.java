// Stand-in for the default-params message builder.
package com.google.android.gms.internal.measurement;

public class E0_2 {
    public boolean k;
    public Object j = new F0_2();

    public void f() {
        j = new F0_2((F0_2) j);
    }

    public E0_2 i(H0_2 param) {
        ((F0_2) j).params.add(param);
        return this;
    }

    public Object d() {
        k = true;
        return j;
    }
}
