// Stand-in for the analytics worker: runs posted tasks on its own thread and knows whether the caller is on it.
package analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkerScheduler {
    public Thread worker;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(task -> worker = new Thread(task, "Measurement Worker"));

    public void post(Runnable task) {
        executor.execute(task);
    }

    public boolean isOnWorkerThread() {
        return Thread.currentThread() == worker;
    }

    public void checkOnWorkerThread() {
        if (!isOnWorkerThread()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkNotOnWorkerThread() {
        if (isOnWorkerThread()) {
            throw new IllegalStateException("Call not expected from worker thread");
        }
    }
}
