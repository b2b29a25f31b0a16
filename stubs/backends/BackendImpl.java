// Stand-in for a transport backend: marks the events it takes with its name.
package backends;

import events.TransportEvent;

import support.TransportBackend;

public class BackendImpl implements TransportBackend {
    public final String name;

    public BackendImpl(String name) {
        this.name = name;
    }

    public TransportEvent decorate(TransportEvent event) {
        return new TransportEvent(event.payload, name);
    }
}
