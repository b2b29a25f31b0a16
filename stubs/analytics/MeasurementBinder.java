// Stand-in for the measurement service binder: its processor and the events it dispatches.
package analytics;

import java.util.ArrayList;
import java.util.List;

public class MeasurementBinder {
    public final EventProcessor processor;
    public final List<Event> dispatched = new ArrayList<>();

    public MeasurementBinder(EventProcessor processor) {
        this.processor = processor;
    }

    public void dispatchEvent(Event event, AppMetadata metadata) {
        dispatched.add(event);
    }
}
