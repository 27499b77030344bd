/*
 * Event object for a ListenerSet. When it is delivered to an EventStoreWriter listener, it calls
 * the commit start and end callbacks back to back. The action, name and timing values travel with
 * it as public fields.
 */
package app.eventstore;

import com.google.android.exoplayer2.util.ListenerSet;

public final class CommitTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final String name;
    public final long start;
    public final long duration;

    public CommitTask(EventStoreWriter.WriteAction action, String name, long start, long duration) {
        this.action = action;
        this.name = name;
        this.start = start;
        this.duration = duration;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onCommitStarted();
        eventStoreWriter.onCommitFinished();
    }
}
