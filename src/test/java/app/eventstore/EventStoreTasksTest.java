/*
 * Robolectric tests for the event-store task classes. Each task is invoked against a recording
 * fake, so the test can compare the exact hook names and arguments it calls, in order. Other tests
 * run tasks against a Coordinator over a recording store, against a real in-memory SQLite schema,
 * and against a cursor of dropped-event rows that SnapshotLoader turns into ClientMetrics.
 */
package app.eventstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.ContentValues;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import app.coordinator.Coordinator;
import app.eventstore.sqlite.EventStore;
import app.payload.Payload;

/**
 * The Robolectric runner provides a working SQLiteDatabase, ContentValues and MatrixCursor for the
 * database and snapshot tests.
 */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTasksTest {
    /**
     * One backend "cct" at default priority, shared by every test that needs a transport context.
     */
    private static final TransportContext CONTEXT = TransportContext.builder().setBackendName("cct").setPriority(Priority.DEFAULT).build();

    /**
     * Runs one task against a fresh recording writer whose answer is null, and returns the hook
     * calls it made, in order.
     */
    private static List<String> heard(ListenerSet.Event task) {
        Recording recording = new Recording();
        task.invoke(recording.of(EventStoreWriter.class, null));
        return recording.calls;
    }

    /**
     * Each task calls a fixed sequence of writer hooks. Tasks with an int argument choose the hook
     * from it.
     */
    @Test
    public void eachTaskCallsItsListenerHooksInOrder() {
        EventStoreWriter.WriteAction action = new EventStoreWriter.WriteAction();
        Payload payload = new Payload();
        // Two-hook tasks must report start before finish; the list comparison also fixes the
        // order.
        assertEquals(Arrays.asList("onCommitStarted()", "onCommitFinished()"), heard(new CommitTask(action, "c", 1, 2)));
        assertEquals(Arrays.asList("onPrepareStarted()", "onPrepareFinished()"), heard(new PrepareTask(action, "c", 1, 2)));
        assertEquals(Arrays.asList("onFinishStarted()", "onFinishDone()"), heard(new FinishTask(action, null, null)));
        assertEquals(Arrays.asList("onPublishStarted()", "onPublishFinished()"), heard(new PublishTask(action, null, null)));
        // The int 4 is passed through unchanged as the reason of the second hook.
        assertEquals(Arrays.asList("onPositionChanged()", "onPositionChangedWithReason(4)"), heard(new IntTaskConsumer(action, 4, null, null)));
        assertEquals(Arrays.asList("onResetStarted()", "onResetCompleted()"), heard(new ResetTask(action, 1)));
        // DispatchTask's int picks the hook: 0 reports start and 1 reports finish, and each makes
        // only one call.
        assertEquals(Arrays.asList("onDispatchStarted()"), heard(new DispatchTask(null, null, 0)));
        assertEquals(Arrays.asList("onDispatchFinished()"), heard(new DispatchTask(null, null, 1)));
        // TriggerTask's int 0, 1 and 2 pick started, repeated and stopped.
        assertEquals(Arrays.asList("onTriggerStarted()"), heard(new TriggerTask(null, null, 0)));
        assertEquals(Arrays.asList("onTriggerRepeated()"), heard(new TriggerTask(null, null, 1)));
        assertEquals(Arrays.asList("onTriggerStopped()"), heard(new TriggerTask(null, null, 2)));
        // MultiTask's int 0 and 1 pick enabled and disabled; 2 forwards the payload.
        assertEquals(Arrays.asList("onEnabled()"), heard(new MultiTask(action, null, 0)));
        assertEquals(Arrays.asList("onDisabled()"), heard(new MultiTask(action, null, 1)));
        // The payload is matched by its toString, because Recording stores arguments as text.
        assertEquals(Arrays.asList("onPayload(" + payload + ")"), heard(new MultiTask(action, payload, 2)));
        // The action passes itself as the first argument, and the missing response arrives as
        // null.
        assertEquals(Arrays.asList("onResponseForwarded(" + action + ", null)"), heard(new ForwardTask(action, null)));
        assertEquals(Arrays.asList("onAttemptError(null)"), heard(new ErrorNotifyTask(action, null, null, null, false)));
        assertEquals(Arrays.asList("onAttemptStarted()"), heard(new NotifyTask(action, null, null)));
        assertEquals(Arrays.asList("onException()"), heard(new ExceptionTask(action, null)));
        assertEquals(Arrays.asList("onFailure()"), heard(new FailTask(action, null)));
        assertEquals(Arrays.asList("onLevelChanged()"), heard(new FloatTask(action, 0.5f)));
        assertEquals(Arrays.asList("onLoaded()"), heard(new LoadTask(action, 1)));
        assertEquals(Arrays.asList("onRetry()"), heard(new RetryTask(action, 1)));
        assertEquals(Arrays.asList("onWake()"), heard(new WakeTask(action, 1)));
        assertEquals(Arrays.asList("onTimeReported()"), heard(new SimpleTask(action, 1)));
        assertEquals(Arrays.asList("onStart()"), heard(new StartTask(action, null, 0)));
        assertEquals(Arrays.asList("onFlushed()"), heard(new FlushTask(null, null)));
        assertEquals(Arrays.asList("onScheduled()"), heard(new ScheduleTask(null, null, 0)));
        assertEquals(Arrays.asList("onSnapshotReady()"), heard(new SnapshotLoader(null, null, null)));
    }

    /**
     * Uploader tasks go through a Coordinator to its store. Every store call is recorded, so the
     * order of execute calls below fixes the expected log.
     */
    @Test
    public void uploaderSectionsActOnTheCoordinatorsStore() {
        Recording recording = new Recording();
        List<Object> batch = Arrays.asList("event");
        com.google.android.datatransport.runtime.scheduling.persistence.EventStore store =
                recording.of(com.google.android.datatransport.runtime.scheduling.persistence.EventStore.class, batch);
        // The clock always reads 1000, which is the base for the scheduled time below.
        Coordinator coordinator = new Coordinator(store, () -> 1000);

        // assertSame: the dispatched batch is the exact list the store returned.
        assertSame(batch, new DispatchTask(coordinator, CONTEXT, 0).execute());
        assertEquals(true, new TriggerTask(coordinator, CONTEXT, 0).execute());
        // A flush yields null after handing the batch to the store as successful.
        assertEquals(null, new FlushTask(coordinator, batch).execute());
        // Next call time = clock 1000 + 500 = 1500, as the recorded call shows.
        new ScheduleTask(coordinator, CONTEXT, 500).execute();
        assertEquals(Arrays.asList("loadBatch(" + CONTEXT + ")", "hasPendingEventsFor(" + CONTEXT + ")",
                "recordSuccess([event])", "recordNextCallTime(" + CONTEXT + ", 1500)"), recording.calls);
        // FlushTask casts its payload to a list, so a String payload fails at execute time.
        assertThrows(ClassCastException.class, () -> new FlushTask(coordinator, "not a list").execute());
    }

    /**
     * Builds an in-memory database with only the four tables and columns these tests read.
     */
    private static SQLiteDatabase database() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER)");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count BIGINT)");
        return db;
    }

    /**
     * The check is true only once an event row points at a stored context row matching CONTEXT.
     */
    @Test
    public void contextHasEventsAnswersFromTheDatabase() {
        SQLiteDatabase db = database();
        EventStore store = new EventStore(db, () -> 0, () -> "app");
        ContextHasEventsTask task = new ContextHasEventsTask(store, CONTEXT);
        // No context row yet, so the answer is false.
        assertEquals(false, task.apply(db));

        ContentValues context = new ContentValues();
        context.put("backend_name", "cct");
        context.put("priority", 0);
        // The generated row id links the event inserted next to this context.
        long id = db.insert("transport_contexts", null, context);
        // A matching context with no events is still false.
        assertEquals(false, task.apply(db));
        ContentValues event = new ContentValues();
        event.put("context_id", id);
        db.insert("events", null, event);
        assertEquals(true, task.apply(db));
    }

    /**
     * Given a player and a FlagSet holding flag 3, the task must pass exactly one onEvents call to
     * the writer.
     */
    @Test
    public void contextHasEventsHandsThePlayersEventsOn() {
        Recording recording = new Recording();
        Player player = recording.of(Player.class, null);
        FlagSet flags = new FlagSet.Builder().add(3).build();
        Object times = new Object();
        Recording writer = new Recording();
        EventStoreWriter listener = writer.of(EventStoreWriter.class, null);
        new ContextHasEventsTask(new EventHub(times), player).invoke(listener, flags);
        assertEquals(1, writer.calls.size());
        assertEquals(true, writer.calls.get(0).startsWith("onEvents("));
    }

    /**
     * Dropped-event rows are grouped by log source in first-seen order. The window, storage limit
     * and namespace come from the store.
     */
    @Test
    public void snapshotGroupsDroppedEventsBySourceWithTheStoreState() {
        SQLiteDatabase db = database();
        db.execSQL("INSERT INTO global_log_event_state VALUES (700)");
        // The clock reads 900 and becomes the window end; 700 stored above becomes the window
        // start.
        EventStore store = new EventStore(db, () -> 900, () -> "com.example");
        MatrixCursor rows = new MatrixCursor(new String[] {"log_source", "reason", "events_dropped_count"});
        rows.addRow(new Object[] {"a", 1, 3});
        // A second row for "a" joins the first source's list instead of opening a new source.
        rows.addRow(new Object[] {"a", 6, 1});
        // Reason code 9 maps to REASON_UNKNOWN, while 1 and 6 map to named reasons, as asserted
        // below.
        rows.addRow(new Object[] {"b", 9, 2});
        ClientMetrics metrics = (ClientMetrics) new SnapshotLoader(store, new LinkedHashMap<>(), ClientMetrics.newBuilder()).apply(rows);

        List<LogSourceMetrics> sources = metrics.getLogSourceMetricsList();
        assertEquals("a", sources.get(0).getLogSource());
        assertEquals(LogEventDropped.Reason.MESSAGE_TOO_OLD, sources.get(0).getLogEventDroppedList().get(0).getReason());
        assertEquals(3, sources.get(0).getLogEventDroppedList().get(0).getEventsDroppedCount());
        assertEquals(LogEventDropped.Reason.SERVER_ERROR, sources.get(0).getLogEventDroppedList().get(1).getReason());
        assertEquals(LogEventDropped.Reason.REASON_UNKNOWN, sources.get(1).getLogEventDroppedList().get(0).getReason());
        assertEquals(700, metrics.getWindow().getStartMs());
        assertEquals(900, metrics.getWindow().getEndMs());
        // The maximum cache size is 10 MiB = 10 * 1024 * 1024 bytes.
        assertEquals(10L * 1024 * 1024, metrics.getGlobalMetrics().getStorageMetrics().getMaxCacheSizeBytes());
        assertEquals("com.example", metrics.getAppNamespace());
    }
}
