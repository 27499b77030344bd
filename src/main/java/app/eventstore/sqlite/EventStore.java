package app.eventstore.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.common.base.Supplier;

import java.util.ArrayList;
import java.util.List;

import app.bundle.MultiCodec;
import app.bundle.SessionCodec;

/**
 * The event store's database: transport contexts, their events, dropped-event counts and the
 * metrics upload time. The cursor steps of the classes in this package run against it.
 */
public class EventStore {
    public static final String LOG_TAG = "SQLiteEventStore";

    /** One step over a cursor or a database. */
    public interface Query {
        Object apply(Object in);
    }

    /** A key and value stored with an event. */
    public static final class Entry {
        public final String key;
        public final String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private final SQLiteDatabase db;
    public final Clock clock;
    public final Supplier<String> sourceProvider;

    public EventStore(SQLiteDatabase db, Clock clock, Supplier<String> sourceProvider) {
        this.db = db;
        this.clock = clock;
        this.sourceProvider = sourceProvider;
    }

    /** Runs query over the cursor and closes it, also when the query throws. */
    public static Object withCursor(Cursor cursor, Query query) {
        try {
            return query.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /** The row id of the context's backend, priority and extras, or null when it has none. */
    public Long getContextId(SQLiteDatabase db, TransportContext context) {
        // Backend and priority must match; extras match either by Base64 text or by both being
        // null.
        StringBuilder where = new StringBuilder("backend_name = ? and priority = ?");
        List<String> args = new ArrayList<>();
        args.add(context.getBackendName());
        // Priority is stored as its int mapping, so it is compared as that number's string.
        args.add(String.valueOf(PriorityMapping.toInt(context.getPriority())));
        // In SQL "= NULL" never matches, so missing extras need "is null" instead.
        if (context.getExtras() != null) {
            where.append(" and extras = ?");
            // Extras are compared as Base64.DEFAULT text, so stored values must be encoded the
            // same way, line breaks included.
            args.add(Base64.encodeToString(context.getExtras(), Base64.DEFAULT));
        } else {
            where.append(" and extras is null");
        }
        Cursor cursor = db.query("transport_contexts", new String[] {"_id"}, where.toString(),
                args.toArray(new String[0]), null, null, null);
        return (Long) withCursor(cursor, MultiCodec.FACTORY_0);
    }

    /** Adds count to the dropped events of the transport for the reason. */
    public void recordDropped(long count, LogEventDropped.Reason reason, String transportName) {
        // rawQuery binds only strings, so the reason number goes in as text.
        String[] key = {transportName, Integer.toString(reason.getNumber())};
        Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", key);
        boolean exists = (Boolean) withCursor(cursor, SessionCodec.FACTORY_0);
        if (exists) {
            // Adds to the stored count rather than replacing it, e.g. 3 stored plus 5 gives 8.
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                    + " WHERE log_source = ? AND reason = ?", new Object[] {count, transportName, reason.getNumber()});
        } else {
            // First drop for this source and reason: the row starts at count.
            ContentValues row = new ContentValues();
            row.put("log_source", transportName);
            row.put("reason", reason.getNumber());
            row.put("events_dropped_count", count);
            db.insert("log_event_dropped", null, row);
        }
    }
}
