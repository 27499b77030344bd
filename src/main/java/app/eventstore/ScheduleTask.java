/*
 * Holds a coordinator, a transport context and a delay. As a critical section, it stores the next
 * call time for the context. As a listener event, it calls onScheduled on an EventStoreWriter.
 */
package app.eventstore;

import com.google.android.datatransport.runtime.TransportContext;
import app.coordinator.Coordinator;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ScheduleTask implements ListenerSet.Event, SynchronizationGuard.CriticalSection {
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
        TransportContext context = (TransportContext) this.context;
        // The stored time is the coordinator clock's current reading plus the delay; a clock at
        // 1000 and a delay of 30000 store 31000. The section returns null because it has no
        // result.
        coordinator.store.recordNextCallTime(context, coordinator.clock.getTime() + this.delay);
        return null;
    }
}
