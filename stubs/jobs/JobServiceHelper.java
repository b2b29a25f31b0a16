// Stand-in for the measurement job helper: the job service that owns it.
package jobs;

public class JobServiceHelper {
    public final Object service;

    public JobServiceHelper(Object service) {
        this.service = service;
    }
}
