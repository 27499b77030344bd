/*
 * Listener event built from a load attempt, holding the action, the LoadEventInfo and the
 * MediaLoadData. Delivery only calls onAttemptStarted on the EventStoreWriter, so none of these
 * values reach the listener through this call.
 */
package app.eventstore;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class NotifyTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final LoadEventInfo attempt;
    public final MediaLoadData response;

    public NotifyTask(EventStoreWriter.WriteAction action, LoadEventInfo attempt, MediaLoadData response) {
        this.action = action;
        this.attempt = attempt;
        this.response = response;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onAttemptStarted();
    }
}
