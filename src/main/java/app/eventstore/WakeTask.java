/*
 * Listener event with an action and an int value; delivery calls onWake on the EventStoreWriter,
 * which receives neither carried value through that call.
 */
package app.eventstore;

import com.google.android.exoplayer2.util.ListenerSet;

public final class WakeTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final int value;

    public WakeTask(EventStoreWriter.WriteAction action, int value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onWake();
    }
}
