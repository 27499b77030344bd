/*
 * Robolectric unit tests for small worker classes that choose their behaviour from an integer
 * passed beside their payload. For example, CursorConsumer records dropped-event counts with index
 * 1 and calls a player listener with index 0. Calls made on interfaces are captured by Recording
 * proxies as "method(args)" strings and compared in order. Dropped counts are read back from an
 * in-memory SQLite table, so no test needs a device or network. Each test builds its own store,
 * proxies and objects.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.PowerManager;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.common.collect.ImmutableList;
import com.google.firebase.sessions.SessionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.eventstore.EventListener;
import app.eventstore.Recording;
import app.eventstore.sqlite.EventStore;

@RunWith(RobolectricTestRunner.class)
public class WorkerTest {
    /**
     * Creates a fresh in-memory database (the null path) that holds only the log_event_dropped
     * table. The EventStore's two suppliers always return 0 and "app", so each call gives a
     * separate, empty store.
     */
    private static EventStore store() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count BIGINT)");
        return new EventStore(db, () -> 0, () -> "app");
    }

    /**
     * Flattens the dropped-event table into "source/reason/count" tokens sorted by source and
     * joined by spaces, e.g. "a/1/3 b/1/1". The trim removes the trailing space, and an empty
     * table gives an empty string; try-with-resources closes the cursor.
     */
    private static String dropped(EventStore store) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = store.getDb().rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped ORDER BY log_source", null)) {
            while (c.moveToNext()) {
                out.append(c.getString(0)).append('/').append(c.getInt(1)).append('/').append(c.getLong(2)).append(' ');
            }
        }
        return out.toString().trim();
    }

    /**
     * Builds a cursor whose rows are (n, transport_name) pairs, e.g. {3, "a"}, one row per
     * argument.
     */
    private static MatrixCursor rows(Object[]... rows) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"n", "transport_name"});
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Test
    public void cursorStepsRecordDroppedEventsPerTransport() {
        EventStore store = store();
        // With index 1 and a store, the step writes one dropped row per transport under reason 1
        // and returns null.
        assertNull(new CursorConsumer(store, 1).apply(rows(new Object[] {3, "a"}, new Object[] {1, "b"})));
        assertEquals("a/1/3 b/1/1", dropped(store));
        // Worked example: a second pass for "a" leaves a single row for it, so 3 + 2 gives a/1/5.
        // GdtEventLogger with index 2 writes "b" under reason 4, as its own row beside b/1/1.
        new CursorConsumer(store, 1).apply(rows(new Object[] {2, "a"}));
        new GdtEventLogger(store, 2).apply(rows(new Object[] {5, "b"}));
        assertEquals("a/1/5 b/1/1 b/4/5", dropped(store));
    }

    @Test
    public void listenerStepsTellThePlayerListener() {
        Recording recording = new Recording();
        Player.Listener listener = recording.of(Player.Listener.class, null);
        // An empty selection is enough; the expected call only names its Tracks.EMPTY.
        TrackSelectorResult selection = new TrackSelectorResult(new RendererConfiguration[0], new ExoTrackSelection[0], Tracks.EMPTY, null);
        PlaybackException error = new PlaybackException("x", null, PlaybackException.ERROR_CODE_TIMEOUT);
        // Index 0 routes each class to a different Player.Listener callback: CursorConsumer passes
        // the selection's tracks, GdtEventLogger the error and MultiCallback its metadata.
        // MultiCallback with index 1 passes the CueGroup to onCues.
        new CursorConsumer(new PlayerInfo(selection, null), 0).invoke(listener);
        new GdtEventLogger(new PlayerInfo(selection, error), 0).invoke(listener);
        Metadata metadata = new Metadata();
        new MultiCallback(metadata, 0).invoke(listener);
        new MultiCallback(CueGroup.EMPTY_TIME_ZERO, 1).invoke(listener);
        assertEquals(Arrays.asList("onTracksChanged(" + Tracks.EMPTY + ")", "onPlayerErrorChanged(" + error + ")",
                "onMetadata(" + metadata + ")", "onCues(" + CueGroup.EMPTY_TIME_ZERO + ")"), recording.calls);

        Recording other = new Recording();
        EventListener events = other.of(EventListener.class, null);
        // With index 1 and a null payload, the two steps only signal the EventListener, through
        // onNotify and onSignal with no arguments.
        new CursorConsumer(null, 1).invoke(events);
        new GdtEventLogger(null, 1).invoke(events);
        assertEquals(Arrays.asList("onNotify()", "onSignal()"), other.calls);
    }

    @Test
    public void sessionEventsAreEncodedAsUtf8Json() {
        // Index 0 serialises the event into UTF-8 JSON bytes with event_type before session_id;
        // apply returns Object, hence the cast.
        byte[] bytes = (byte[]) new GdtEventLogger(null, 0).apply(new SessionEvent("SESSION_START", "s1"));
        assertEquals("{\"event_type\":\"SESSION_START\",\"session_id\":\"s1\"}", new String(bytes, StandardCharsets.UTF_8));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void multiCallbackGroupsMetadataConvertsTimesAndLoadsMetrics() {
        Map<Long, Set<EventStore.Entry>> byContext = new HashMap<>();
        MatrixCursor cursor = new MatrixCursor(new String[] {"id", "key", "value"});
        cursor.addRow(new Object[] {7, "a", "b"});
        cursor.addRow(new Object[] {7, "c", "d"});
        cursor.addRow(new Object[] {9, "e", "f"});
        // Rows that share an id are merged into one set keyed by that id, so 7 collects two
        // entries and 9 collects one. The map passed in is filled in place.
        new MultiCallback(byContext, 0).apply(cursor);
        assertEquals(2, byContext.get(7L).size());
        assertEquals("e", byContext.get(9L).iterator().next().key);

        // After the four block and frame sizes come sample rate 44100, 2 channels, 16 bits and
        // 88200 total samples, which is two seconds of audio.
        FlacStreamMetadata flac = new FlacStreamMetadata(0, 0, 0, 0, 44100, 2, 16, 88200, new ArrayList<>(), new ArrayList<>());
        // adjust turns microseconds into a sample index: 1,000,000 × 44100 / 1,000,000 = 44100. At
        // five seconds the raw 220500 lies past the stream, and the test expects the last sample,
        // 88200 − 1 = 88199.
        assertEquals(44100, new MultiCallback(flac, 0).adjust(1_000_000));
        assertEquals(88199, new MultiCallback(flac, 0).adjust(5_000_000));

        ClientMetrics metrics = ClientMetrics.getDefaultInstance();
        // The proxy returns metrics from its calls, so assertSame shows that execute hands back
        // the store's object itself.
        ClientHealthMetricsStore metricsStore = new Recording().of(ClientHealthMetricsStore.class, metrics);
        assertSame(metrics, new MultiCallback(metricsStore, 0).execute());
    }

    @Test
    public void deferredStartupWorkSchedulesEveryActiveContext() {
        TransportContext a = TransportContext.builder().setBackendName("a").setPriority(Priority.DEFAULT).build();
        TransportContext b = TransportContext.builder().setBackendName("b").setPriority(Priority.DEFAULT).build();
        Recording recording = new Recording();
        com.google.android.datatransport.runtime.scheduling.persistence.EventStore events =
                recording.of(com.google.android.datatransport.runtime.scheduling.persistence.EventStore.class, Arrays.asList(a, b));
        WorkScheduler scheduler = recording.of(WorkScheduler.class, null);
        // Runs the critical section directly on the calling thread, so the whole startup pass
        // finishes inside run() and the recorded calls can be checked right after.
        SynchronizationGuard guard = new SynchronizationGuard() {
            @Override
            public <T> T runCriticalSection(CriticalSection<T> section) {
                return section.execute();
            }
        };
        // Expected order: active contexts are loaded once, then each context is scheduled with 1,
        // in the order the list gives them.
        new DeferredTask(new StartupWork(guard, events, scheduler), 1).run();
        assertEquals(Arrays.asList("loadActiveContexts()", "schedule(" + a + ", 1)", "schedule(" + b + ", 1)"), recording.calls);
        // The same class, given index 0 and a plain String payload, throws IllegalStateException
        // when run.
        assertThrows(IllegalStateException.class, () -> new DeferredTask("x", 0).run());
    }

    @Test
    public void queueUpdatesReachTheCollectorWhenRun() {
        Recording recording = new Recording();
        PeriodQueue queue = new PeriodQueue(recording.of(AnalyticsCollector.class, null));
        MediaSource.MediaPeriodId first = new MediaSource.MediaPeriodId("p1");
        MediaSource.MediaPeriodId second = new MediaSource.MediaPeriodId("p2");
        ImmutableList.Builder<MediaSource.MediaPeriodId> ids = ImmutableList.builder();
        ids.add(first);
        // The builder is handed over before second is added, yet the collector receives both ids.
        // So DispatchRunnable builds the list when it runs, not when it is created.
        DispatchRunnable runnable = new DispatchRunnable(queue, ids, second);
        ids.add(second);
        runnable.run();
        assertEquals(Arrays.asList("updateMediaPeriodQueueInfo(" + Arrays.asList(first, second) + ", " + second + ")"), recording.calls);
    }

    @Test
    public void streamStateRulesAndCopies() {
        MediaSource.MediaPeriodId id = new MediaSource.MediaPeriodId("p");
        // The constructor rejects two flag combinations: the first two flags both true, and the
        // third flag true while the first two are false.
        assertThrows(IllegalArgumentException.class, () -> new StreamState(id, 0, 0, 0, 0, true, true, false, false));
        assertThrows(IllegalArgumentException.class, () -> new StreamState(id, 0, 0, 0, 0, false, false, true, false));
        StreamState state = new StreamState(id, 10, 20, 30, 40, false, true, true, true);
        // withStartMs returns the same instance when the value is unchanged and a copy otherwise.
        // Equality and hash code compare by value, so a copy with another end time is unequal.
        assertSame(state, state.withStartMs(10));
        assertEquals(11, state.withStartMs(11).startMs);
        assertEquals(21, state.withEndMs(21).endMs);
        StreamState same = new StreamState(id, 10, 20, 30, 40, false, true, true, true);
        assertEquals(state, same);
        assertEquals(state.hashCode(), same.hashCode());
        assertFalse(state.equals(state.withEndMs(0)));
    }

    @Test
    public void wakeLockIsHeldOnlyWhileEnabledAndPlaying() {
        // A freshly built controller is given no wake lock, and setPlaying(true) does not create
        // one.
        WakeLockController controller = new WakeLockController(RuntimeEnvironment.getApplication());
        controller.setPlaying(true);
        assertNull(controller.wakeLock);

        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        // The test supplies a partial wake lock that is not reference-counted and sets enabled. A
        // single release then frees it however many acquires came before.
        controller.wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "test");
        controller.wakeLock.setReferenceCounted(false);
        controller.enabled = true;
        controller.setPlaying(true);
        assertTrue(controller.wakeLock.isHeld());
        controller.setPlaying(false);
        assertFalse(controller.wakeLock.isHeld());
    }
}
