// Stand-in for the SDK two-slot holder (a log event, or a file store and a file name).
package com.google.android.gms.internal.measurement;

public class SlotPair {
    public Object first;
    public Object second;
}
