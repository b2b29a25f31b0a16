// Stand-in for a background computation.
package callables;

import java.util.concurrent.Callable;

public class CallableTask {
    public final Callable<Object> work;

    public CallableTask(Callable<Object> work) {
        this.work = work;
    }

    public Object call() throws Exception {
        return work.call();
    }
}
