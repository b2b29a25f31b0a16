// Stand-in for the transport scheduler: its registered backends and its store guard.
package scheduling;

import guards.SynchronizationGuard;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import support.TransportBackend;

public class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    public final Map<String, TransportBackend> backendRegistry = new HashMap<>();
    public final SynchronizationGuard guard;

    public EventScheduler(SynchronizationGuard guard) {
        this.guard = guard;
    }
}
