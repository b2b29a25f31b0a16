// Stand-in for the runnable that hands a result to its callback.
package lifecycle;

import callbacks.ResultCallback;

public class ResultRunnable implements Runnable {
    public final ResultCallback callback;
    public final int kind;
    public final Object result;

    public ResultRunnable(ResultCallback callback, int kind, Object result) {
        this.callback = callback;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(kind, result);
    }
}
