// Stand-in for the SDK multi-kind task: kind 13 stores a transport event; it also carries a model-API event stage and payload.
package actions;

import app.tasks.ProcessStage;

import events.EventContext;
import events.TransportEvent;

import scheduling.EventScheduler;

import storage.EventStore;

public class MultiTask implements Runnable {
    public final EventScheduler scheduler;
    public final EventContext context;
    public final TransportEvent event;
    public final int kind;
    public ProcessStage stage;
    public Object payload;

    public MultiTask(EventScheduler scheduler, EventContext context, TransportEvent event, int kind) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            ((EventStore) scheduler.guard).events.add(event);
        }
    }
}
