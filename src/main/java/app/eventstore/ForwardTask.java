/*
 * Listener event that forwards a media load result: delivery passes both the stored action and the
 * MediaLoadData to onResponseForwarded on the EventStoreWriter.
 */
package app.eventstore;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwardTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final MediaLoadData response;

    public ForwardTask(EventStoreWriter.WriteAction action, MediaLoadData response) {
        this.action = action;
        this.response = response;
    }

    @Override
    public void invoke(Object obj) {
        ((EventStoreWriter) obj).onResponseForwarded(this.action, this.response);
    }
}
