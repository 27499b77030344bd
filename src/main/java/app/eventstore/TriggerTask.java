/*
 * Holds a coordinator, a transport context and a kind. As a listener event, the kind picks which
 * trigger callback an EventStoreWriter receives. As a critical section, it asks the coordinator's
 * store whether the context has pending events.
 */
package app.eventstore;

import com.google.android.datatransport.runtime.TransportContext;
import app.coordinator.Coordinator;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.util.ListenerSet;

public final class TriggerTask implements ListenerSet.Event, SynchronizationGuard.CriticalSection {
    public final int kind;
    public final Object coordinator;
    public final Object context;

    public TriggerTask(Object coordinator, Object context, int kind) {
        this.kind = kind;
        this.coordinator = coordinator;
        this.context = context;
    }

    @Override
    public void invoke(Object obj) {
        // Kind 0 means started and kind 1 means repeated; every other value falls through to
        // stopped.
        switch (kind) {
        case 0:
            ((EventStoreWriter) obj).onTriggerStarted();
            return;
        case 1:
            ((EventStoreWriter) obj).onTriggerRepeated();
            return;
        default:
            ((EventStoreWriter) obj).onTriggerStopped();
            return;
        }
    }

    @Override
    public Object execute() {
        Coordinator coordinator = (Coordinator) this.coordinator;
        TransportContext context = (TransportContext) this.context;
        // The store's answer is returned as the section's result.
        return coordinator.store.hasPendingEventsFor(context);
    }
}
