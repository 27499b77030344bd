/*
 * Robolectric tests that fix the behaviour of the BlobCursorCodec, FileBundleCodec, MultiCodec and
 * SessionCodec factories, and of FrameSize. Most checks round-trip a library object through its
 * own toBundle and a factory's fromBundle. They then pass an empty or mismatched Bundle to show
 * which defaults or exceptions come back. Other checks use the same factory constants as cursor
 * readers, extractor factories, listener events, version readers and JSON parsers. Each gets small
 * hand-built input, and the assertions spell out the expected output.
 */
package app.bundle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The Robolectric runner supplies working Bundle, MatrixCursor, Uri and JsonReader classes, and
 * the application whose ApplicationInfo the version test reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleCodecsTest {
    /**
     * Wraps literal JSON text in a reader, so each parser test can state its input inline.
     */
    private static JsonReader json(String text) {
        return new JsonReader(new StringReader(text));
    }

    /**
     * An ad group, request metadata and a track group must each survive a bundle round trip.
     * Missing fields fall back to zero for the ad group, but make the track group decode throw.
     */
    @Test
    public void blobCodecDecodesAdGroupsRequestMetadataAndTrackGroups() {
        // Start time 5_000_000 microseconds with two ads, so both fields differ from the
        // empty-bundle defaults checked below.
        AdPlaybackState.AdGroup group = new AdPlaybackState.AdGroup(5_000_000).withAdCount(2);
        assertEquals(group, BlobCursorCodec.FACTORY_0.fromBundle(group.toBundle()));
        // An empty bundle still yields an ad group, with time and count both 0, rather than
        // failing.
        AdPlaybackState.AdGroup empty = (AdPlaybackState.AdGroup) BlobCursorCodec.FACTORY_0.fromBundle(new Bundle());
        assertEquals(0, empty.timeUs);
        assertEquals(0, empty.count);

        MediaItem.RequestMetadata metadata = new MediaItem.RequestMetadata.Builder()
                .setMediaUri(Uri.parse("http://a/b")).setSearchQuery("q").build();
        assertEquals(metadata, BlobCursorCodec.FACTORY_1.fromBundle(metadata.toBundle()));

        TrackGroup tracks = new TrackGroup("g", new Format.Builder().setId("f").build());
        assertEquals(tracks, BlobCursorCodec.FACTORY_2.fromBundle(tracks.toBundle()));
        // Unlike the ad group, a track group cannot be built from an empty bundle and is rejected
        // with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> BlobCursorCodec.FACTORY_2.fromBundle(new Bundle()));
    }

    /**
     * A transport-context cursor maps to TransportContext values in row order, and a cursor of
     * byte chunks is joined into one array.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void blobCodecListsActiveContextsAndJoinsPayloadChunks() {
        MatrixCursor contexts = new MatrixCursor(new String[] {"_id", "backend_name", "priority", "extras"});
        // Priority 0 with null extras must give a DEFAULT context with no extras set.
        contexts.addRow(new Object[] {1, "cct", 0, null});
        // Priority 2 maps to HIGHEST, and the extras text becomes the two bytes asserted below.
        contexts.addRow(new Object[] {2, "x", 2, "AQI="});
        List<TransportContext> found = (List<TransportContext>) BlobCursorCodec.FACTORY_6.apply(contexts);
        assertEquals(TransportContext.builder().setBackendName("cct").setPriority(Priority.DEFAULT).build(), found.get(0));
        assertEquals(TransportContext.builder().setBackendName("x").setPriority(Priority.HIGHEST)
                .setExtras(new byte[] {1, 2}).build(), found.get(1));

        MatrixCursor chunks = new MatrixCursor(new String[] {"bytes"});
        chunks.addRow(new Object[] {new byte[] {1, 2}});
        chunks.addRow(new Object[] {new byte[] {3}});
        // Chunks are joined in cursor order: {1,2} then {3} gives {1,2,3}.
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) BlobCursorCodec.FACTORY_0.apply(chunks));
        // A cursor with no rows gives an empty array rather than null.
        assertArrayEquals(new byte[0], (byte[]) BlobCursorCodec.FACTORY_0.apply(new MatrixCursor(new String[] {"bytes"})));
    }

    /**
     * Each factory constant also acts as an extractor factory, and the test pins the first
     * extractor each one returns.
     */
    @Test
    public void eachCodecCreatesItsExtractor() {
        assertTrue(BlobCursorCodec.FACTORY_0.createExtractors()[0] instanceof AdtsExtractor);
        // This variant takes a Uri and a header map; the test passes Uri.EMPTY and null.
        assertTrue(FileBundleCodec.FACTORY_0.createExtractors(Uri.EMPTY, null)[0] instanceof FlvExtractor);
        Extractor[] multi = MultiCodec.FACTORY_0.createExtractors();
        // The multi-codec factory returns exactly one extractor, not a list of candidates.
        assertEquals(1, multi.length);
        assertTrue(multi[0] instanceof Ac3Extractor);
        assertTrue(SessionCodec.FACTORY_0.createExtractors()[0] instanceof OggExtractor);
    }

    /**
     * Listener events from the factories must reach the matching Player.Listener callbacks. Only
     * the two callbacks used here are overridden, so any other callback a factory fired would not
     * show up in the list.
     */
    @Test
    public void listenerEventsReachThePlayerListener() {
        List<Object> heard = new ArrayList<>();
        Player.Listener listener = new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                heard.add(error);
            }

            @Override
            public void onRenderedFirstFrame() {
                heard.add("first frame");
            }
        };
        // This event must deliver an ExoPlaybackException with a timeout code, unexpected type and
        // a release-timeout cause, checked field by field below.
        BlobCursorCodec.FACTORY_3.invoke(listener);
        ExoPlaybackException error = (ExoPlaybackException) heard.get(0);
        assertEquals(PlaybackException.ERROR_CODE_TIMEOUT, error.errorCode);
        assertEquals(ExoPlaybackException.TYPE_UNEXPECTED, error.type);
        assertEquals(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE, ((ExoTimeoutException) error.getCause()).timeoutOperation);

        SessionCodec.FACTORY_1.invoke(listener);
        // Index 1, because the error from the first event already sits at index 0.
        assertEquals("first frame", heard.get(1));
    }

    /**
     * The two version readers must return the application's targetSdkVersion and minSdkVersion as
     * decimal strings.
     */
    @Test
    public void versionExtractorsReadTheApplicationInfo() {
        assertEquals(String.valueOf(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion),
                MultiCodec.FACTORY_0.extract(RuntimeEnvironment.getApplication()));
        assertEquals(String.valueOf(RuntimeEnvironment.getApplication().getApplicationInfo().minSdkVersion),
                BlobCursorCodec.FACTORY_0.extract(RuntimeEnvironment.getApplication()));
    }

    /**
     * Ads configurations and all four Rating subtypes must round-trip. An empty bundle fails in
     * two different ways.
     */
    @Test
    public void fileCodecDecodesAdsConfigurationsAndEveryRating() {
        MediaItem.AdsConfiguration ads = new MediaItem.AdsConfiguration.Builder(Uri.parse("http://ad")).build();
        assertEquals(ads, FileBundleCodec.FACTORY_0.fromBundle(ads.toBundle()));
        // An ads configuration needs its URI, so an empty bundle ends in NullPointerException.
        assertThrows(NullPointerException.class, () -> FileBundleCodec.FACTORY_0.fromBundle(new Bundle()));

        for (com.google.android.exoplayer2.Rating rating : new com.google.android.exoplayer2.Rating[] {
                new StarRating(5, 3f), new HeartRating(true), new PercentageRating(40f), new ThumbRating(false)}) {
            // Each rating decodes through the same factory, so the factory must dispatch on the
            // rating type stored in the bundle.
            assertEquals(rating, FileBundleCodec.FACTORY_1.fromBundle(rating.toBundle()));
        }
        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class,
                () -> FileBundleCodec.FACTORY_1.fromBundle(new Bundle()));
        // With no type stored, the type read is -1, and the message names it.
        assertEquals("Unknown RatingType: -1", unknown.getMessage());
    }

    /**
     * JSON parsers for crash-report files and binary images, and two generic element parsers that
     * build maps and lists.
     */
    @Test
    public void crashlyticsParsersReadFilesAndBinaryImages() throws Exception {
        CrashlyticsReport.FilesPayload.File file = (CrashlyticsReport.FilesPayload.File)
                FileBundleCodec.FACTORY_0.parse(json("{\"filename\":\"f\",\"contents\":\"AQI=\",\"x\":1}"));
        assertEquals("f", file.filename);
        assertArrayEquals(new byte[] {1, 2}, file.contents);

        CrashlyticsReport.Session.Event.Application.Execution.BinaryImage image =
                (CrashlyticsReport.Session.Event.Application.Execution.BinaryImage) MultiCodec.FACTORY_0.parse(
                        json("{\"name\":\"n\",\"size\":3,\"uuid\":\"YWJj\",\"baseAddress\":16}"));
        assertEquals(16, image.baseAddress);
        assertEquals(3, image.size);
        assertEquals("n", image.name);
        // The uuid field's text is turned into the string "abc" rather than kept as written.
        assertEquals("abc", image.uuid);
        // a null name stops the parse
        assertThrows(IllegalStateException.class, () -> MultiCodec.FACTORY_0.parse(json("{\"name\":null}")));

        // the two element parsers read the element at the reader and leave the reader after it
        JsonReader reader = json("[{\"b\":\"x\",\"a\":[1,2.5,true,null]},{\"c\":{\"d\":7}}]");
        reader.beginArray();
        // Key order is kept as written in the JSON, "b" then "a", so the returned map preserves
        // insertion order.
        Map<?, ?> first = (Map<?, ?>) BlobCursorCodec.FACTORY_0.parse(reader);
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(first.keySet()));
        assertEquals("x", first.get("b"));
        // Whole JSON numbers come back as Long and fractional ones as Double; booleans and nulls
        // are kept inside lists.
        assertEquals(Arrays.asList(1L, 2.5, true, null), first.get("a"));
        // Nested objects become nested maps, and the 7 becomes 7L.
        assertEquals(Collections.singletonMap("c", Collections.singletonMap("d", 7L)), SessionCodec.FACTORY_0.parse(reader));
        // endArray only succeeds if both parse calls consumed their whole element, so this line
        // checks where the reader was left.
        reader.endArray();
    }

    /**
     * A FrameSize bundle must be readable by the library's VideoSize creator. Equality and hash
     * code must be value-based.
     */
    @Test
    public void frameSizeBundlesAsAVideoSize() {
        // Width 1920, height 1080, 90 degrees of rotation and pixel ratio 1.5, matching
        // VideoSize's constructor order.
        FrameSize size = new FrameSize(1920, 1080, 90, 1.5f);
        assertEquals(new VideoSize(1920, 1080, 90, 1.5f), VideoSize.CREATOR.fromBundle(size.toBundle()));
        assertEquals(size, new FrameSize(1920, 1080, 90, 1.5f));
        assertEquals(size.hashCode(), new FrameSize(1920, 1080, 90, 1.5f).hashCode());
        // The DEFAULT instance must differ from this size, so equals compares the fields rather
        // than always matching.
        assertTrue(!size.equals(FrameSize.DEFAULT));
    }

    /**
     * Ad playback states, device info and timeline windows decode from bundles; empty bundles give
     * documented defaults.
     */
    @Test
    public void multiCodecDecodesAdStatesDevicesAndWindows() {
        // Ad groups at 0 and 10_000_000 microseconds, so two groups are expected after decoding.
        AdPlaybackState ads = new AdPlaybackState("id", 0, 10_000_000);
        AdPlaybackState decoded = (AdPlaybackState) MultiCodec.FACTORY_0.fromBundle(ads.toBundle());
        assertEquals(2, decoded.adGroupCount);
        assertEquals(ads.getAdGroup(1), decoded.getAdGroup(1));
        AdPlaybackState empty = (AdPlaybackState) MultiCodec.FACTORY_0.fromBundle(new Bundle());
        assertEquals(0, empty.adGroupCount);
        // With nothing stored, the content duration is the library's unset time rather than 0.
        assertEquals(C.TIME_UNSET, empty.contentDurationUs);

        // A remote device with volume range 0 to 10.
        DeviceInfo device = new DeviceInfo(DeviceInfo.PLAYBACK_TYPE_REMOTE, 0, 10);
        assertEquals(device, MultiCodec.FACTORY_1.fromBundle(device.toBundle()));

        Timeline.Window window = (Timeline.Window) MultiCodec.FACTORY_2.fromBundle(new Bundle());
        // assertSame: an empty window must reuse the shared MediaItem.EMPTY instance, not an equal
        // copy.
        assertSame(MediaItem.EMPTY, window.mediaItem);
        assertEquals(C.TIME_UNSET, window.durationUs);
        assertNull(window.liveConfiguration);
    }

    /**
     * The context id comes from the first row's _id as a Long, and an empty cursor gives null
     * instead of throwing.
     */
    @Test
    public void multiCodecReadsTheContextIdFromTheFirstRow() {
        MatrixCursor ids = new MatrixCursor(new String[] {"_id"});
        ids.addRow(new Object[] {7});
        assertEquals(7L, MultiCodec.FACTORY_0.apply(ids));
        assertNull(MultiCodec.FACTORY_0.apply(new MatrixCursor(new String[] {"_id"})));
    }

    /**
     * Clipping configurations round-trip, and a negative value under key "0" is rejected. A
     * star-rating decoder refuses a heart rating's bundle.
     */
    @Test
    public void sessionCodecDecodesClippingAndStarRatings() {
        MediaItem.ClippingConfiguration clipping = new MediaItem.ClippingConfiguration.Builder()
                .setStartPositionMs(1000).setEndPositionMs(5000).build();
        assertEquals(clipping, SessionCodec.FACTORY_0.fromBundle(clipping.toBundle()));
        Bundle negative = new Bundle();
        negative.putLong("0", -1);
        assertThrows(IllegalArgumentException.class, () -> SessionCodec.FACTORY_0.fromBundle(negative));

        // Four-star scale with two stars given.
        StarRating stars = new StarRating(4, 2f);
        assertEquals(stars, SessionCodec.FACTORY_1.fromBundle(stars.toBundle()));
        // The bundle carries a different rating type, so decoding it as a star rating throws.
        assertThrows(IllegalArgumentException.class, () -> SessionCodec.FACTORY_1.fromBundle(new HeartRating(true).toBundle()));
    }

    /**
     * The cursor check answers whether at least one row exists. A database-open failure is wrapped
     * in a SynchronizationException that keeps the original cause.
     */
    @Test
    public void sessionCodecTellsWhetherARowExistsAndWrapsADbTimeout() {
        MatrixCursor rows = new MatrixCursor(new String[] {"x"});
        // The same cursor is reused: false while it has no rows, then true after one row is added.
        assertEquals(false, SessionCodec.FACTORY_0.apply(rows));
        rows.addRow(new Object[] {1});
        assertEquals(true, SessionCodec.FACTORY_0.apply(rows));

        Throwable cause = new RuntimeException("locked");
        // The constructor argument 5 selects the role tested here. The cause passed to apply must
        // come out as the exception's cause.
        SynchronizationException timeout = assertThrows(SynchronizationException.class, () -> new SessionCodec(5).apply(cause));
        assertEquals("Timed out while trying to open db.", timeout.getMessage());
        assertSame(cause, timeout.getCause());
    }
}
