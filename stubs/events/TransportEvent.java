// Stand-in for a transport event: its payload and, once decorated, its backend.
package events;

public class TransportEvent {
    public final String payload;
    public final String backend;

    public TransportEvent(String payload, String backend) {
        this.payload = payload;
        this.backend = backend;
    }
}
