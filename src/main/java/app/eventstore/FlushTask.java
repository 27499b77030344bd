/*
 * Holds a coordinator and a group of items. As a critical section, it passes those items to the
 * coordinator store's recordSuccess. As a listener event, it calls onFlushed on an
 * EventStoreWriter.
 */
package app.eventstore;

import app.coordinator.Coordinator;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.util.ListenerSet;

public final class FlushTask implements ListenerSet.Event, SynchronizationGuard.CriticalSection {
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
        // The items must be an Iterable and the coordinator a Coordinator, or the casts throw
        // ClassCastException; the section returns null because it has no result.
        Iterable iterable = (Iterable) this.items;
        coordinator.store.recordSuccess(iterable);
        return null;
    }
}
