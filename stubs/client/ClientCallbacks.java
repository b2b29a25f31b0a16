// Stand-in for the SDK client callbacks: their delegate.
package client;

public class ClientCallbacks {
    public final Object delegate;

    public ClientCallbacks(Object delegate) {
        this.delegate = delegate;
    }
}
