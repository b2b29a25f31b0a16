// Stand-in for the transport event store: runs tasks in its critical section and keeps the events.
package storage;

import actions.MultiTask;

import events.TransportEvent;

import guards.SynchronizationGuard;

import java.util.ArrayList;
import java.util.List;

public class EventStore implements SynchronizationGuard {
    public final List<TransportEvent> events = new ArrayList<>();

    public synchronized void runCritical(MultiTask task) {
        task.run();
    }
}
