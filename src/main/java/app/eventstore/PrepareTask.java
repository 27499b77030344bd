/*
 * Listener event carrying an action, a name, a start and a duration. Delivery calls
 * onPrepareStarted and then onPrepareFinished on the EventStoreWriter, back to back, without
 * passing any of those values.
 */
package app.eventstore;

import com.google.android.exoplayer2.util.ListenerSet;

public final class PrepareTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final String name;
    public final long start;
    public final long duration;

    public PrepareTask(EventStoreWriter.WriteAction action, String name, long start, long duration) {
        this.action = action;
        this.name = name;
        this.start = start;
        this.duration = duration;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onPrepareStarted();
        eventStoreWriter.onPrepareFinished();
    }
}
