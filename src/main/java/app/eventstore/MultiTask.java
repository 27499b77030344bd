/*
 * Listener event whose kind chooses one of three EventStoreWriter calls: onEnabled, onDisabled, or
 * onPayload with the carried payload.
 */
package app.eventstore;

import app.payload.Payload;
import com.google.android.exoplayer2.util.ListenerSet;

public final class MultiTask implements ListenerSet.Event {
    public final int kind;
    public final EventStoreWriter.WriteAction action;
    public final Object payload;

    public MultiTask(EventStoreWriter.WriteAction action, Object payload, int kind) {
        this.kind = kind;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        // Kinds 0 and 1 ignore the payload. Any other kind casts it to Payload, so a non-Payload
        // object there throws ClassCastException.
        switch (kind) {
        case 0: {
            eventStoreWriter.onEnabled();
            return;
        }
        case 1: {
            eventStoreWriter.onDisabled();
            return;
        }
        default: {
            eventStoreWriter.onPayload((Payload) payload);
            return;
        }
        }
    }
}
