/*
 * Robolectric tests for SampleDataQueue reading, allocating and trimming over linked allocation
 * nodes, and for CallbackAdapter as loader composite, settings parser and ad callback. They also
 * cover the media source factory providers and the NamedType annotation. Node chains are built by
 * hand, so each test controls which absolute positions live in which allocation. The byte layouts
 * in the assertions show how headers, lengths and node boundaries are consumed.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.Allocation;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.firebase.crashlytics.internal.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.BannerAd;
import ads.BannerHolder;
import ads.Registry;
import ads.Subscription;
import app.annotations.NamedType;
import client.AdError;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /** Two nodes over the bytes 0..7, positions 0-4 and 4-8. */
    private static SampleDataQueue.AllocationNode twoNodes(byte[] bytes) {
        SampleDataQueue.AllocationNode first = new SampleDataQueue.AllocationNode(0, 4);
        first.allocation = new Allocation(bytes, 0);
        SampleDataQueue.AllocationNode second = new SampleDataQueue.AllocationNode(4, 4);
        second.allocation = new Allocation(bytes, 4);
        first.next = second;
        return first;
    }

    /**
     * Reading from position 2 for 6 bytes crosses from the first node into the second. The node
     * returned is where reading should continue.
     */
    @Test
    public void samplesAreReadAcrossNodes() {
        SampleDataQueue.AllocationNode head = twoNodes(new byte[] {0, 1, 2, 3, 4, 5, 6, 7});
        byte[] target = new byte[6];
        SampleDataQueue.AllocationNode at = SampleDataQueue.readToArray(head, 2, target, 6);
        assertArrayEquals(new byte[] {2, 3, 4, 5, 6, 7}, target);
        // The read ends at position 8, the end of the second node, so the returned node is the one
        // after it.
        assertSame(head.next.next, at);
        // Reading 2 bytes from 5 ends at 7, still inside the second node, so that node is
        // returned.
        assertSame(head.next, SampleDataQueue.readToArray(head, 5, new byte[2], 2));
    }

    /**
     * A clear sample flagged with supplemental data is split into main data and supplemental data.
     */
    @Test
    public void aClearSampleSplitsMainAndSupplementalData() {
        // a 4-byte length 3, then 3 main and 2 supplemental bytes
        SampleDataQueue.AllocationNode head = twoNodes(new byte[] {0, 0, 0, 3, 10, 11, 12, 13});
        // A third node covering positions 8 to 11 holds the last supplemental byte, 14, at
        // position 8.
        head.next.next = new SampleDataQueue.AllocationNode(8, 4);
        head.next.next.allocation = new Allocation(new byte[] {14, 0, 0, 0}, 0);
        DecoderInputBuffer buffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
        buffer.addFlag(C.BUFFER_FLAG_HAS_SUPPLEMENTAL_DATA);
        SampleReader.Info info = new SampleReader.Info();
        // Size 9 = 4 length bytes + 3 main + 2 supplemental.
        info.size = 9;
        SampleDataQueue.readSample(head, buffer, info, new ParsableByteArray(8));
        // Only the 3 main bytes land in data.
        assertEquals(3, buffer.data.position());
        assertEquals(13, buffer.supplementalData.get(0));
        assertEquals(14, buffer.supplementalData.get(1));
        assertEquals(2, buffer.supplementalData.position());
    }

    /**
     * An encrypted sample with no subsample table is treated as one subsample: the header is clear
     * and the rest is encrypted.
     */
    @Test
    public void anEncryptedSampleWithoutSubsamplesIsEncryptedAfterItsHeader() {
        byte[] bytes = new byte[20];
        bytes[0] = 0x08; // no subsamples, 8-byte IV
        SampleDataQueue.AllocationNode head = new SampleDataQueue.AllocationNode(0, 20);
        head.allocation = new Allocation(bytes, 0);
        DecoderInputBuffer buffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
        buffer.addFlag(C.BUFFER_FLAG_ENCRYPTED);
        SampleReader.Info info = new SampleReader.Info();
        info.size = 20;
        info.encryption = new TrackOutput.CryptoData(C.CRYPTO_MODE_AES_CTR, new byte[16], 0, 0);
        // The header is 1 signal byte + 8 IV bytes = 9, so the offset advances to 9 and 20 - 9 =
        // 11 bytes remain.
        SampleDataQueue.readSample(head, buffer, info, new ParsableByteArray(8));
        assertEquals(11, buffer.cryptoInfo.numBytesOfEncryptedData[0]);
        assertEquals(0, buffer.cryptoInfo.numBytesOfClearData[0]);
        assertEquals(1, buffer.cryptoInfo.numSubSamples);
        assertEquals(11, info.size);
        assertEquals(9, info.offset);
    }

    /**
     * Nodes take 4-byte blocks from the allocator, and trimming hands whole blocks back as read
     * positions pass them.
     */
    @Test
    public void theQueueAllocatesAndTrimsThroughItsAllocator() {
        DefaultAllocator allocator = new DefaultAllocator(true, 4);
        SampleDataQueue queue = new SampleDataQueue(allocator);
        // The request of 3 fits in one fresh 4-byte block, so 3 comes back and one block is
        // allocated.
        assertEquals(3, queue.allocateNext(3));
        assertEquals(1, allocator.getTotalBytesAllocated() / 4);
        queue.write = queue.write.next;
        queue.readOffset = 4;
        queue.allocateNext(4);
        assertEquals(2, allocator.getTotalBytesAllocated() / 4);

        // A negative position frees nothing.
        queue.trimTo(-1);
        assertEquals(2, allocator.getTotalBytesAllocated() / 4);
        // Position 5 is past the first node's end at 4, so that block is returned and the head
        // moves to start 4.
        queue.trimTo(5);
        assertEquals(1, allocator.getTotalBytesAllocated() / 4);
        assertEquals(4, queue.head.startPosition);
        // Trimming also resets the read node to the new head.
        assertSame(queue.head, queue.read);

        queue.recycle(queue.head);
        assertEquals(0, allocator.getTotalBytesAllocated());
    }

    /**
     * allocateNext caps a request at the bytes left before the write node's end.
     */
    @Test
    public void allocateNextFitsTheRequestBeforeTheWriteNodesEnd() {
        SampleDataQueue queue = new SampleDataQueue(new DefaultAllocator(true, 65536));
        queue.write = new SampleDataQueue.AllocationNode(65536, 65536);
        queue.readOffset = 130000;
        // The node ends at 65536 + 65536 = 131072, and 131072 - 130000 = 1072, less than the 4096
        // asked for.
        assertEquals(1072, queue.allocateNext(4096));
    }

    /** A loader at a fixed next position that moves on by 1000 when loading continues. */
    private static final class FakeLoader implements SequenceableLoader {
        /**
         * Long.MIN_VALUE marks a loader that has finished.
         */
        long next;
        final List<Long> loads = new ArrayList<>();

        FakeLoader(long next) {
            this.next = next;
        }

        /**
         * Refuses when finished or when next lies beyond the position. Otherwise it steps next by
         * 1000, or finishes once the step would pass the position.
         */
        @Override
        public boolean continueLoading(long positionUs) {
            loads.add(positionUs);
            if (next == Long.MIN_VALUE || next > positionUs) {
                return false;
            }
            // E.g. next 10000 at position 10000: 11000 > 10000, so the loader finishes instead of
            // stepping.
            next = next + 1000 > positionUs ? Long.MIN_VALUE : next + 1000;
            return true;
        }

        @Override
        public long getBufferedPositionUs() {
            return next;
        }

        @Override
        public long getNextLoadPositionUs() {
            return next;
        }

        @Override
        public boolean isLoading() {
            return next != Long.MIN_VALUE;
        }

        @Override
        public void reevaluateBuffer(long positionUs) {
        }
    }

    /**
     * The composite reports the smallest next-load and buffered position among unfinished loaders,
     * and MIN_VALUE when it holds none.
     */
    @Test
    public void loadersCombineIntoOneComposite() {
        CallbackAdapter composite = new CallbackAdapter(new SequenceableLoader[] {
                new FakeLoader(5000), new FakeLoader(Long.MIN_VALUE), new FakeLoader(3000)}, 0);
        // The loaders are at 5000, finished and 3000; the finished one is ignored, so 3000 is the
        // minimum.
        assertEquals(3000, composite.getNextLoadPositionUs());
        assertEquals(3000, composite.getBufferedPositionUs());
        assertTrue(composite.isLoading());
        assertEquals(Long.MIN_VALUE, new CallbackAdapter(new SequenceableLoader[0], 0).getNextLoadPositionUs());

        FakeLoader early = new FakeLoader(4000);
        FakeLoader late = new FakeLoader(12000);
        // The composite keeps calling continueLoading while progress is made. It steps early from
        // 4000 to 10000 and then to finished, and never calls late at 12000 because that is past
        // 10000.
        assertTrue(new CallbackAdapter(new SequenceableLoader[] {early, late}, 0).continueLoading(10000));
        assertEquals(Long.MIN_VALUE, early.next);
        assertEquals(12000, late.next);
    }

    /**
     * Settings JSON is parsed against a clock that always reads 1000.
     */
    @Test
    public void settingsJsonPicksTheTransformForItsVersion() throws Exception {
        CallbackAdapter parser = new CallbackAdapter(
                (com.google.firebase.crashlytics.internal.common.CurrentTimeProvider) () -> 1000, 0);
        Settings v3 = parser.parseSettings(new JSONObject("{\"settings_version\":3,\"cache_duration\":60}"));
        assertEquals(3, v3.settingsVersion);
        // Expiry = clock 1000 + 60 seconds * 1000 = 61000 ms.
        assertEquals(61000, v3.expiresAtMillis);
        // A settings_version of 2 comes back as version 0 in the parsed settings.
        assertEquals(0, parser.parseSettings(new JSONObject("{\"settings_version\":2}")).settingsVersion);
        // With no settings_version the parse fails with JSONException.
        assertThrows(JSONException.class, () -> parser.parseSettings(new JSONObject("{}")));
    }

    /**
     * Success and failure callbacks both remove their subscription from Registry.listeners.
     * Failures and loaded ads are handed to the listeners the test supplies.
     */
    @Test
    public void adCallbacksDropTheirSubscriptionAndReportFailures() {
        Subscription subscription = new Subscription();
        Registry.listeners.add(subscription);
        new CallbackAdapter(subscription).onSuccess(null);
        assertTrue(Registry.listeners.isEmpty());
        Registry.listeners.add(subscription);
        new CallbackAdapter(subscription).onFailure(new RuntimeException());
        assertTrue(Registry.listeners.isEmpty());

        List<Object> told = new ArrayList<>();
        BannerHolder holder = new BannerHolder(() -> cause -> new AdError(3), told::add);
        new CallbackAdapter(holder, 0).onFailure(new RuntimeException("late"));
        // The holder's error factory turns the failure into AdError(3), which goes to the told
        // list.
        assertEquals(3, ((AdError) told.get(0)).code);

        new CallbackAdapter(new BannerAd("banner"), 9).accept((ads.BannerListener) told::add);
        // The banner listener receives the string the BannerAd was built with.
        assertEquals("banner", told.get(1));
        AdError error = new AdError(2);
        new CallbackAdapter(error, 7).accept((ads.AdLoadListener) told::add);
        // The same AdError instance is passed on, not a copy.
        assertSame(error, told.get(2));
    }

    /** A media source factory with a public no-argument constructor. */
    public static final class PlainFactory implements MediaSource.Factory {
        @Override
        public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            return this;
        }

        @Override
        public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[0];
        }

        /**
         * No test creates a media source from this factory; it exists only to be built
         * reflectively.
         */
        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * ReflectiveProvider builds a new instance on each get. Classes it cannot build as a
     * MediaSource.Factory fail with IllegalStateException, and PairProvider builds a fresh
     * progressive factory from its extractor and data source factories.
     */
    @Test
    public void providersSupplyMediaSourceFactories() {
        ReflectiveProvider reflective = new ReflectiveProvider(PlainFactory.class);
        assertTrue(reflective.get() instanceof PlainFactory);
        assertNotSame(reflective.get(), reflective.get());
        // ProgressiveMediaSource.Factory has no no-argument constructor, so reflection cannot
        // build it.
        assertThrows(IllegalStateException.class, () -> new ReflectiveProvider(ProgressiveMediaSource.Factory.class).get());
        // StringBuilder can be built but is not a MediaSource.Factory.
        assertThrows(IllegalStateException.class, () -> new ReflectiveProvider(StringBuilder.class).get());

        PairProvider pair = new PairProvider(new ContentInfo.Entry(new DefaultExtractorsFactory()),
                new DefaultDataSource.Factory(RuntimeEnvironment.getApplication()));
        ProgressiveMediaSource.Factory factory = (ProgressiveMediaSource.Factory) pair.get();
        assertArrayEquals(new int[] {C.CONTENT_TYPE_OTHER}, factory.getSupportedTypes());
        assertNotSame(factory, pair.get());
    }

    @NamedType("station")
    private static final class Named {
    }

    @NamedType
    private static final class Unnamed {
    }

    /**
     * NamedType must be readable at runtime; when no value is given, it defaults to the empty
     * string.
     */
    @Test
    public void namedTypeKeepsItsValueAtRuntime() {
        assertEquals("station", Named.class.getAnnotation(NamedType.class).value());
        assertEquals("", Unnamed.class.getAnnotation(NamedType.class).value());
    }
}
