// Stand-in for the SDK client-side service of a call.
package client;

public class ClientService {
    public final ClientCallHandler handler;
    public boolean prepared;

    public ClientService(ClientCallHandler handler) {
        this.handler = handler;
    }

    public void prepare() {
        prepared = true;
    }
}
