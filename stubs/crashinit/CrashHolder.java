// Stand-in for the holder of FirebaseCrash.
package crashinit;

public class CrashHolder {
    public final Object crash;

    public CrashHolder(Object crash) {
        this.crash = crash;
    }
}
