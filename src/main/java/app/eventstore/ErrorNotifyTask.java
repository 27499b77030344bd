/*
 * Listener event built from a failed load. It holds the action, the load info, the media data, the
 * exception and a cancelled flag. On delivery it passes only the media data to the writer's
 * onAttemptError.
 */
package app.eventstore;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

import java.io.IOException;

public final class ErrorNotifyTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final LoadEventInfo attempt;
    public final MediaLoadData response;
    public final IOException error;
    public final boolean cancelled;

    public ErrorNotifyTask(EventStoreWriter.WriteAction action, LoadEventInfo attempt, MediaLoadData response, IOException error, boolean cancelled) {
        this.action = action;
        this.attempt = attempt;
        this.response = response;
        this.error = error;
        this.cancelled = cancelled;
    }

    /**
     * The load info, exception and cancelled flag are not passed on; the listener receives only
     * the response.
     */
    @Override
    public void invoke(Object obj) {
        ((EventStoreWriter) obj).onAttemptError(this.response);
    }
}
