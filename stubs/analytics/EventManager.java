// Stand-in for the analytics event manager: the cached app instance id.
package analytics;

import java.util.concurrent.atomic.AtomicReference;

public class EventManager {
    public final AtomicReference<String> cachedAppInstanceId = new AtomicReference<>();
}
