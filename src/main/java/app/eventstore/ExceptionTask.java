/*
 * Listener event holding an action and an exception; delivering it calls onException on the
 * EventStoreWriter with no arguments, so the stored exception stays on this object.
 */
package app.eventstore;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ExceptionTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final Exception error;

    public ExceptionTask(EventStoreWriter.WriteAction action, Exception error) {
        this.action = action;
        this.error = error;
    }

    @Override
    public void invoke(Object obj) {
        ((EventStoreWriter) obj).onException();
    }
}
