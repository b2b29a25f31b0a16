// Stand-in for the param entry message.
package com.google.android.gms.internal.measurement;

public class Param {
    public static ParamBuilder newBuilder() {
        return new ParamBuilder();
    }
}
