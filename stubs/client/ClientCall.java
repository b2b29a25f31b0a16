// Stand-in for the SDK client call: the service it goes to.
package client;

public class ClientCall {
    public final ClientService service;

    public ClientCall(ClientService service) {
        this.service = service;
    }
}
