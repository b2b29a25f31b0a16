// Stand-in for the measurement SDK's public entry point; only its listener type is used.
package com.google.android.gms.measurement;

public class AppMeasurement {
    public interface OnEventListener {
    }
}
