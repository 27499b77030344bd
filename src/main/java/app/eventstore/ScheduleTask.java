package app.eventstore;

import app.context.RequestContext;
import app.coordinator.Coordinator;
import app.sync.Guard;
import app.task.Task;

/**
 * Schedules the context a set delay after the coordinator's current clock time.
 */
public final class ScheduleTask implements Task.TaskCallback, Guard.ResultSupplier {
    public final Object coordinator;
    public final Object context;
    public final long delay;

    public ScheduleTask(Object coordinator, Object context, long delay) {
        this.coordinator = coordinator;
        this.context = context;
        this.delay = delay;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onScheduled();
    }

    @Override
    public Object execute() {
        Coordinator coordinator = (Coordinator) this.coordinator;
        RequestContext context = (RequestContext) this.context;
        long delay = this.delay;
        // For example, clock 1000 with delay 500 schedules at 1000+500 = 1500. The result is
        // absolute, not relative.
        coordinator.store.scheduleAt(context, coordinator.clock.getTime() + delay);
        return null;
    }
}
