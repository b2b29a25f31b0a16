// Stand-in for the SDK wrapper around the delegate of client callbacks.
package com.google.android.gms.internal.measurement;

public class CallbacksWrapper {
    public final Object delegate;

    public CallbacksWrapper(Object delegate) {
        this.delegate = delegate;
    }
}
