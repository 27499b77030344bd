/*
 * Carries a coordinator and a transport context for two uses. As a listener event, it tells an
 * EventStoreWriter that dispatch started or finished, chosen by kind. As a critical section, it
 * loads the batch for the context from the coordinator's store.
 */
package app.eventstore;

import com.google.android.datatransport.runtime.TransportContext;
import app.coordinator.Coordinator;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DispatchTask implements ListenerSet.Event, SynchronizationGuard.CriticalSection {
    public final int kind;
    public final Object coordinator;
    public final Object context;

    public DispatchTask(Object coordinator, Object context, int kind) {
        this.kind = kind;
        this.coordinator = coordinator;
        this.context = context;
    }

    @Override
    public void invoke(Object obj) {
        // Kind 0 means started; every other value, not only 1, is treated as finished.
        switch (kind) {
        case 0:
            ((EventStoreWriter) obj).onDispatchStarted();
            return;
        default:
            ((EventStoreWriter) obj).onDispatchFinished();
            return;
        }
    }

    @Override
    public Object execute() {
        Coordinator coordinator = (Coordinator) this.coordinator;
        TransportContext context = (TransportContext) this.context;
        // The loaded batch becomes the critical section's result.
        return coordinator.store.loadBatch(context);
    }
}
