/*
 * Serves two callers. As a ListenerSet iteration-finished event, it hands the player and a write
 * callback to an EventStoreWriter. As an EventStore query, it reports whether any stored event
 * belongs to a transport context.
 */
package app.eventstore;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.exoplayer2.util.FlagSet;
import app.bundle.SessionCodec;
import com.google.android.exoplayer2.Player;
import com.google.android.datatransport.runtime.TransportContext;
import app.eventstore.sqlite.EventStore;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * The fields are used two ways. In invoke they are an EventHub and a Player; in apply, an
 * EventStore and a TransportContext.
 */
public final class ContextHasEventsTask implements ListenerSet.IterationFinishedEvent, EventStore.Query {
    public final Object first;
    public final Object second;

    public ContextHasEventsTask(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void invoke(Object obj, FlagSet emitter) {
        // The write callback is built from the flag set passed in and from the hub's actions
        // field.
        EventHub hub = (EventHub) this.first;
        Player player = (Player) this.second;
        ((EventStoreWriter) obj).onEvents(player, new EventStoreWriter.WriteCallback(emitter, hub.actions));
    }

    @Override
    public Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.first;
        TransportContext context = (TransportContext) this.second;
        SQLiteDatabase db = (SQLiteDatabase) obj;
        // A context with no stored id cannot match any event row, so the query is skipped and
        // false is returned.
        Long contextId = eventStore.getContextId(db, context);
        if (contextId == null) {
            return Boolean.FALSE;
        } else {
            // LIMIT 1 stops at the first matching row. The cursor is handed to withCursor with
            // SessionCodec.FACTORY_0, and that mapping gives the returned value.
            return EventStore.withCursor(eventStore.getDb().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[] {contextId.toString()}), SessionCodec.FACTORY_0);
        }
    }
}
