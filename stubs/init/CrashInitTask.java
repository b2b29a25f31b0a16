// Stand-in for the crash-reporting init task: its context.
package init;

public class CrashInitTask {
    public final Object context;

    public CrashInitTask(Object context) {
        this.context = context;
    }
}
