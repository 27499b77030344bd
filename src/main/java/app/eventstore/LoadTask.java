/*
 * Listener event holding an action and a count; delivery calls onLoaded on the EventStoreWriter,
 * and the count is kept only as a public field of the event.
 */
package app.eventstore;

import com.google.android.exoplayer2.util.ListenerSet;

public final class LoadTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final int count;

    public LoadTask(EventStoreWriter.WriteAction action, int count) {
        this.action = action;
        this.count = count;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onLoaded();
    }
}
