// Stand-in for the param entry message.
package com.google.android.gms.internal.measurement;

public class I0_2 {
    public static H0_2 p() {
        return new H0_2();
    }
}
