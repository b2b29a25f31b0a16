// Stand-in for the SDK task executor: runs what it is given on one background thread.
package core;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskExecutor {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static ExecutorService getInstance() {
        return EXECUTOR;
    }

    public static Future<Object> submit(Callable<Object> task) {
        return EXECUTOR.submit(task);
    }
}
