// Stand-in for the SDK wrapper around the delegate of client callbacks.
package com.google.android.gms.internal.measurement;

public class J1_2 {
    public final Object delegate;

    public J1_2(Object delegate) {
        this.delegate = delegate;
    }
}
