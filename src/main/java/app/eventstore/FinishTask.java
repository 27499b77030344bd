/*
 * Listener event carrying an action, a format and a decoder reuse evaluation. On delivery it calls
 * onFinishStarted and then onFinishDone on the EventStoreWriter, in that order, without passing
 * the carried values.
 */
package app.eventstore;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

public final class FinishTask implements ListenerSet.Event {
    public final EventStoreWriter.WriteAction action;
    public final Format job;
    public final DecoderReuseEvaluation record;

    public FinishTask(EventStoreWriter.WriteAction action, Format job, DecoderReuseEvaluation record) {
        this.action = action;
        this.job = job;
        this.record = record;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onFinishStarted();
        eventStoreWriter.onFinishDone();
    }
}
