/*
 * Builds the client metrics report from a cursor of dropped-event counts, and reports readiness to
 * listeners. As an EventStore query, apply groups the cursor's rows by log source into per-reason
 * drop entries and adds them to the shared builder. It then reads the last metrics upload time in
 * a transaction to set the time window, measures the database size for the storage metrics, and
 * sets the app namespace before building. As a listener event it only calls onSnapshotReady.
 */
package app.eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import app.eventstore.sqlite.EventStore;
import app.eventstore.sqlite.LastUploadMapper;
import app.eventstore.sqlite.StoreLimits;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SnapshotLoader implements ListenerSet.Event, EventStore.Query {
    public final Object store;
    /**
     * Map from log source to its drop entries. apply adds to it, so entries already present in the
     * map are reported as well.
     */
    public final Object reasonsBySource;
    public final Object builder;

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
        Map<String, List<LogEventDropped>> droppedBySource = (Map<String, List<LogEventDropped>>) this.reasonsBySource;
        ClientMetrics.Builder builder = (ClientMetrics.Builder) this.builder;
        Cursor cursor = (Cursor) obj;
        // Each row holds the log source in column 0, the reason code in column 1 and the dropped
        // count in column 2; the cursor must start before its first row.
        while (cursor.moveToNext()) {
            String logSource = cursor.getString(0);
            LogEventDropped.Reason dropReason = LogEventDropped.Reason.REASON_UNKNOWN;
            int reasonCode = cursor.getInt(1);
            long droppedCount = cursor.getLong(2);
            // Stored reason codes map to drop reasons; unknown codes fall back to REASON_UNKNOWN
            switch (reasonCode) {
            // Code 0 keeps the default REASON_UNKNOWN without logging, unlike codes above 6.
            case 0:
                break;
            case 1:
                dropReason = LogEventDropped.Reason.MESSAGE_TOO_OLD;
                break;
            case 2:
                dropReason = LogEventDropped.Reason.CACHE_FULL;
                break;
            case 3:
                dropReason = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
                break;
            case 4:
                dropReason = LogEventDropped.Reason.MAX_RETRIES_REACHED;
                break;
            case 5:
                dropReason = LogEventDropped.Reason.INVALID_PAYLOD;
                break;
            case 6:
                dropReason = LogEventDropped.Reason.SERVER_ERROR;
                break;
            default:
                Logging.d(EventStore.LOG_TAG, "%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);
                dropReason = LogEventDropped.Reason.REASON_UNKNOWN;
                break;
            }
            // Rows with the same source share one list. Rows ("a", 2, 5) and ("a", 4, 1) give "a"
            // two entries: CACHE_FULL with 5 and MAX_RETRIES_REACHED with 1.
            if (!droppedBySource.containsKey(logSource)) {
                droppedBySource.put(logSource, new ArrayList());
            }
            droppedBySource.get(logSource).add(LogEventDropped.newBuilder().setEventsDroppedCount(droppedCount).setReason(dropReason).build());
        }
        // One LogSourceMetrics is added per source, with its list wrapped read-only.
        for (Map.Entry<String, List<LogEventDropped>> entry : droppedBySource.entrySet()) {
            builder.addLogSourceMetrics(LogSourceMetrics.newBuilder().setLogSource(entry.getKey()).setLogEventDroppedList(Collections.unmodifiableList(entry.getValue())).build());
        }
        long uploadTimeMs = eventStore.clock.getTime();
        SQLiteDatabase db = eventStore.getDb();
        // If reading the window throws, setTransactionSuccessful is skipped, and endTransaction in
        // the finally block rolls the transaction back before the exception propagates.
        db.beginTransaction();
        TimeWindow state;
        try {
            Cursor lastUploadCursor = db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
            // The mapper receives the current time alongside the cursor's stored value to produce
            // the TimeWindow.
            LastUploadMapper lastUpload = new LastUploadMapper(uploadTimeMs);
            state = (TimeWindow) EventStore.withCursor(lastUploadCursor, lastUpload);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        builder.setWindow(state);
        // Database size in bytes is page count times page size
        SQLiteStatement pageCount = eventStore.getDb().compileStatement("PRAGMA page_count");
        SQLiteStatement pageSize = eventStore.getDb().compileStatement("PRAGMA page_size");
        // With 25 pages of 4096 bytes the current size is 102400 bytes; both statements are closed
        // once read.
        long pages = pageCount.simpleQueryForLong();
        long pageBytes = pageSize.simpleQueryForLong();
        pageCount.close();
        pageSize.close();
        // The reported maximum comes from StoreLimits.DEFAULT.
        long maxDbFileSize = StoreLimits.DEFAULT.maxBytes;
        StorageMetrics storeStats = StorageMetrics.newBuilder().setCurrentCacheSizeBytes(pageBytes * pages).setMaxCacheSizeBytes(maxDbFileSize).build();
        builder.setGlobalMetrics(GlobalMetrics.newBuilder().setStorageMetrics(storeStats).build());
        builder.setAppNamespace(eventStore.sourceProvider.get());
        return builder.build();
    }
}
