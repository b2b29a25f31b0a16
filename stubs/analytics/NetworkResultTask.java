// Stand-in for the task that hands a network result to its callback on the worker thread.
package analytics;

import app.tasks.TaskRunnable;

import java.io.IOException;
import java.util.Map;

public class NetworkResultTask implements Runnable {
    public final TaskRunnable task;
    public final int responseCode;
    public final IOException error;
    public final byte[] body;
    public final Map headers;

    public NetworkResultTask(TaskRunnable task, int responseCode, IOException error, byte[] body, Map headers) {
        this.task = task;
        this.responseCode = responseCode;
        this.error = error;
        this.body = body;
        this.headers = headers;
    }

    @Override
    public void run() {
        AnalyticsContext context = (AnalyticsContext) ((NetworkRequester) task.first).context;
        ((NetworkCallback) task.second).onResult(responseCode, error, body, headers, context.scheduler.isOnWorkerThread());
    }
}
