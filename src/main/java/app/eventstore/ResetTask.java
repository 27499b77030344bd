/*
 * Listener event with an action and an int value; delivery calls onResetStarted followed by
 * onResetCompleted on the EventStoreWriter, and neither call receives the value.
 */
package app.eventstore;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ResetTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final int value;

    public ResetTask(EventStoreWriter.WriteAction action, int value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onResetStarted();
        eventStoreWriter.onResetCompleted();
    }
}
