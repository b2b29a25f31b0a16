// Stand-in for the crash-reporting load failure.
package crash;

public class CrashLoadException extends Exception {
    public CrashLoadException(Throwable cause) {
        super(cause);
    }
}
