/*
 * Listener event carrying an action and a long time; delivery calls onTimeReported on the
 * EventStoreWriter, which gets neither carried value through that call.
 */
package app.eventstore;

import com.google.android.exoplayer2.util.ListenerSet;

public final class SimpleTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final long time;

    public SimpleTask(EventStoreWriter.WriteAction action, long time) {
        this.action = action;
        this.time = time;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onTimeReported();
    }
}
