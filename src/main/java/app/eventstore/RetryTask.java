/*
 * Listener event with an action and a count; delivering it calls onRetry on the EventStoreWriter
 * with no arguments, leaving the count readable only from the event's fields.
 */
package app.eventstore;

import com.google.android.exoplayer2.util.ListenerSet;

public final class RetryTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final int count;

    public RetryTask(EventStoreWriter.WriteAction action, int count) {
        this.action = action;
        this.count = count;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onRetry();
    }
}
