// Stand-in for a param entry builder: a name and a value.
package com.google.android.gms.internal.measurement;

public class H0_2 {
    public String name;
    public Object value;

    public H0_2 h(String given) {
        name = given;
        return this;
    }
}
