// Stand-in for a param entry builder: a name and a value.
package com.google.android.gms.internal.measurement;

public class ParamBuilder {
    public String name;
    public Object value;

    public ParamBuilder setName(String given) {
        name = given;
        return this;
    }
}
