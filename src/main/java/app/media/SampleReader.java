package app.media;

import com.google.android.exoplayer2.extractor.TrackOutput;

/**
 * What the sample queue knows of the sample being read.
 */
public final class SampleReader {
    private SampleReader() {
    }

    /** The unread part of a sample: its size, where it starts, and its encryption, if any. */
    public static final class Info {
        /**
         * The fields are mutable, so one Info can be filled again for each sample.
         */
        public int size;
        public long offset;
        public TrackOutput.CryptoData encryption;
    }
}
