// Stand-in for an event-rule (EES) evaluation error.
package com.google.android.gms.internal.measurement;

public class W_2 extends RuntimeException {
    public W_2(String message) {
        super(message);
    }
}
