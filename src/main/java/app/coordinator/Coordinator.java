package app.coordinator;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * The uploader's side of the event store: the store it reads and writes, and its clock.
 */
public final class Coordinator {
    public final EventStore store;
    public final Clock clock;

    /**
     * Neither argument is checked for null; both are kept for the uploader's reads and writes.
     */
    public Coordinator(EventStore store, Clock clock) {
        this.store = store;
        this.clock = clock;
    }
}
