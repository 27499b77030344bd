/*
 * Listener event holding an action and a float value; delivering it calls onLevelChanged on the
 * EventStoreWriter, which receives neither value from this call.
 */
package app.eventstore;

import com.google.android.exoplayer2.util.ListenerSet;

public final class FloatTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final float value;

    public FloatTask(EventStoreWriter.WriteAction action, float value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onLevelChanged();
    }
}
