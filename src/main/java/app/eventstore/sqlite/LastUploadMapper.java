package app.eventstore.sqlite;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

/**
 * Reads the last metrics upload time and makes the window from it until now.
 */
public final class LastUploadMapper implements EventStore.Query {
    private final long nowMs;

    public LastUploadMapper(long nowMs) {
        this.nowMs = nowMs;
    }

    @Override
    public Object apply(Object in) {
        Cursor cursor = (Cursor) in;
        // The result of moveToNext is ignored; with no row, getLong throws.
        cursor.moveToNext();
        // The window runs from the stored time to nowMs, e.g. 1000 to 5000.
        return TimeWindow.newBuilder().setStartMs(cursor.getLong(0)).setEndMs(nowMs).build();
    }
}
