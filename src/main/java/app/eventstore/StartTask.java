/*
 * Listener event carrying an action, a MediaItem and an index; delivering it calls onStart on the
 * EventStoreWriter with no arguments, so the item and index stay only on the event.
 */
package app.eventstore;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.ListenerSet;

public final class StartTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final MediaItem options;
    public final int index;

    public StartTask(EventStoreWriter.WriteAction action, MediaItem options, int index) {
        this.action = action;
        this.options = options;
        this.index = index;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onStart();
    }
}
