// Stand-in for a crash-reporting init request: the context and the app.
package crashinit;

public class CrashInitRequest {
    public final Object context;
    public final Object app;

    public CrashInitRequest(Object context, Object app) {
        this.context = context;
        this.app = app;
    }
}
