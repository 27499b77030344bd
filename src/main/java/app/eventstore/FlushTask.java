package app.eventstore;

import app.coordinator.Coordinator;
import app.sync.Guard;
import app.task.Task;

/**
 * Marks the given items done in the coordinator's store, then signals that the flush finished.
 */
public final class FlushTask implements Task.TaskCallback, Guard.ResultSupplier {
    public final Object coordinator;
    public final Object items;

    public FlushTask(Object coordinator, Object items) {
        this.coordinator = coordinator;
        this.items = items;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onFlushed();
    }

    @Override
    public Object execute() {
        Coordinator coordinator = (Coordinator) this.coordinator;
        // Items must be an Iterable, or the cast throws.
        Iterable iterable = (Iterable) this.items;
        coordinator.store.markDone(iterable);
        // The guard receives no result from a flush.
        return null;
    }
}
