// Stand-in for the analytics network callback: keeps the result it is given.
package analytics;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class NetworkCallback {
    public final CountDownLatch done = new CountDownLatch(1);
    public int responseCode;
    public IOException error;
    public byte[] body;
    public Map headers;
    public boolean onWorkerThread;

    public void onResult(int responseCode, IOException error, byte[] body, Map headers, boolean onWorkerThread) {
        this.responseCode = responseCode;
        this.error = error;
        this.body = body;
        this.headers = headers;
        this.onWorkerThread = onWorkerThread;
        done.countDown();
    }
}
