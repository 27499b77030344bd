package app.eventstore;

import android.database.sqlite.SQLiteDatabase;

import app.bundle.Emitter;
import app.bundle.EventCounter;
import app.bundle.Transport;
import app.context.RequestContext;
import app.eventstore.sqlite.EventStore;
import app.log.LogTag;
import app.task.Task;

/**
 * The fields are used two ways. In dispatch they are an EventHub and a Transport; in apply, an
 * EventStore and a RequestContext.
 */
public final class ContextHasEventsTask implements Task.ConditionalCallback, EventStore.Query {
    public final Object first;
    public final Object second;

    public ContextHasEventsTask(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch(Object obj, Emitter emitter) {
        EventHub obj2 = (EventHub) this.first;
        Transport tVar = (Transport) this.second;
        ((EventStoreWriter) obj).onEvents(tVar, new EventStoreWriter.WriteCallback(emitter, obj2.actions));
    }

    @Override
    public Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.first;
        RequestContext tVar = (RequestContext) this.second;
        SQLiteDatabase db = (SQLiteDatabase) obj;
        LogTag tag = EventStore.LOG_TAG;
        // A context with no stored id has no events, so the method answers false without querying
        // the events table.
        Long k = eventStore.getContextId(db, tVar);
        if (k == null) {
            return Boolean.FALSE;
        } else {
            // LIMIT 1 stops at the first row found, because only whether a row exists matters.
            return (Boolean) EventStore.withCursor(eventStore.getDb().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[] {k.toString()}), EventCounter.HAS_ROWS);
        }
    }
}
