/*
 * Listener event that reports a failure: delivery calls onFailure on the EventStoreWriter, while
 * the action and exception remain available only as public fields of the event.
 */
package app.eventstore;

import com.google.android.exoplayer2.util.ListenerSet;

public final class FailTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final Exception error;

    public FailTask(EventStoreWriter.WriteAction action, Exception error) {
        this.action = action;
        this.error = error;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onFailure();
    }
}
