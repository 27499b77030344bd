/*
 * Listener event holding an action, a Format and a DecoderReuseEvaluation. On delivery it calls
 * onPublishStarted and then onPublishFinished on the EventStoreWriter in the same step, passing
 * none of the held values.
 */
package app.eventstore;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PublishTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final Format job;
    public final DecoderReuseEvaluation record;

    public PublishTask(EventStoreWriter.WriteAction action, Format job, DecoderReuseEvaluation record) {
        this.action = action;
        this.job = job;
        this.record = record;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onPublishStarted();
        eventStoreWriter.onPublishFinished();
    }
}
