// Stand-in for a completion signal: wakes up who waits on it.
package completion;

import java.util.concurrent.CountDownLatch;

public class CompletionSignal {
    public final CountDownLatch done = new CountDownLatch(1);
    public Object result;

    public void complete(Object given) {
        result = given;
        done.countDown();
    }
}
