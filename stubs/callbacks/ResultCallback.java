// Stand-in for the callback of a background computation: keeps the result it is given.
package callbacks;

public class ResultCallback {
    public int kind;
    public Object result;
    public boolean called;

    public void onResult(int kind, Object result) {
        this.kind = kind;
        this.result = result;
        called = true;
    }
}
