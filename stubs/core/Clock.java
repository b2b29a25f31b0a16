// Stand-in for the SDK scheduling clock.
package core;

public class Clock {
    public final int kind;

    public Clock(int kind) {
        this.kind = kind;
    }
}
