package app.eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.eventstore.model.EventBatch;
import app.eventstore.model.EventStoreSnapshot;
import app.eventstore.model.LogEvent;
import app.eventstore.model.StatsHolder;
import app.eventstore.model.StoreStats;
import app.eventstore.model.UploadState;
import app.eventstore.sqlite.EventStore;
import app.eventstore.sqlite.LastUploadMapper;
import app.eventstore.sqlite.StoreLimits;
import app.log.Log2;
import app.log.LogTag;
import app.task.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Groups dropped-event rows by source into batches, then adds the upload state, database size
 * stats and source to build one snapshot.
 */
public final class SnapshotLoader implements Task.TaskCallback, EventStore.Query {
    public final Object store;
    public final Object reasonsBySource;
    public final Object builder;

    /**
     * Fields are held as Object and cast back to their real types in apply; passing the wrong type
     * fails with a ClassCastException there.
     */
    public SnapshotLoader(Object store, Object reasonsBySource, Object builder) {
        this.store = store;
        this.reasonsBySource = reasonsBySource;
        this.builder = builder;
    }

    @Override
    public void invoke(Object obj) {
        EventStoreWriter eventStoreWriter = (EventStoreWriter) obj;
        eventStoreWriter.onSnapshotReady();
    }

    @Override
    public Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.store;
        // This map is filled in place, so entries already in it are kept and new rows are appended
        // to them.
        Map<String, List<LogEvent>> arrayListMap = (Map<String, List<LogEvent>>) this.reasonsBySource;
        EventStoreSnapshot.Builder builder = (EventStoreSnapshot.Builder) this.builder;
        Cursor cursor = (Cursor) obj;
        LogTag tag = EventStore.LOG_TAG;
        // Columns are read by position: 0 is the source key, 1 the reason code and 2 the event
        // value.
        while (cursor.moveToNext()) {
            String cursor_String = cursor.getString(0);
            LogEvent.DropReason dropReason = LogEvent.DropReason.REASON_UNKNOWN;
            int cursor_int = cursor.getInt(1);
            long cursor_long = cursor.getLong(2);
            // Stored reason codes map to drop reasons; unknown codes fall back to REASON_UNKNOWN
            switch (cursor_int) {
            // Code 0 keeps the default REASON_UNKNOWN without logging, unlike codes outside 0 to
            // 6.
            case 0:
                break;
            case 1:
                dropReason = LogEvent.DropReason.MESSAGE_TOO_OLD;
                break;
            case 2:
                dropReason = LogEvent.DropReason.CACHE_FULL;
                break;
            case 3:
                dropReason = LogEvent.DropReason.PAYLOAD_TOO_BIG;
                break;
            case 4:
                dropReason = LogEvent.DropReason.MAX_RETRIES_REACHED;
                break;
            case 5:
                dropReason = LogEvent.DropReason.INVALID_PAYLOD;
                break;
            case 6:
                dropReason = LogEvent.DropReason.SERVER_ERROR;
                break;
            default:
                Log2.log("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", cursor_int);
                dropReason = LogEvent.DropReason.REASON_UNKNOWN;
                break;
            }
            // The first row for a source creates its list, so every key in the map has at least
            // one event unless the caller passed empty lists in.
            if (!arrayListMap.containsKey(cursor_String)) {
                arrayListMap.put(cursor_String, new ArrayList());
            }
            arrayListMap.get(cursor_String).add(new LogEvent(cursor_long, dropReason));
        }
        // Map iteration order decides batch order, and each batch list is wrapped read-only.
        for (Map.Entry<String, List<LogEvent>> next : arrayListMap.entrySet()) {
            builder.batches.add(new EventBatch(next.getKey(), Collections.unmodifiableList(next.getValue())));
        }
        long uploadTimeMs = eventStore.clock.getTime();
        SQLiteDatabase db = eventStore.getDb();
        // The upload-state read runs inside a transaction that ends in finally, so the transaction
        // is closed even when the query or the mapper throws.
        db.beginTransaction();
        UploadState state;
        try {
            Cursor query2 = db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
            // The current clock time is handed to the mapper along with the query result.
            LastUploadMapper lastUpload = new LastUploadMapper(uploadTimeMs);
            state = (UploadState) EventStore.withCursor(query2, lastUpload);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        builder.uploadState = state;
        // Database size in bytes is page count times page size
        long simpleQueryForLong = eventStore.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
        long simpleQueryForLong2 = eventStore.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong();
        // The limit always comes from the default limits, not from the store instance.
        long maxDbFileSize = StoreLimits.DEFAULT.maxBytes;
        StoreStats storeStats = new StoreStats(simpleQueryForLong2 * simpleQueryForLong, maxDbFileSize);
        builder.stats = new StatsHolder(storeStats);
        builder.source = eventStore.sourceProvider.get();
        return new EventStoreSnapshot(builder.uploadState, Collections.unmodifiableList(builder.batches), builder.stats, builder.source);
    }
}
