package app.media;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;

/**
 * What a progressive source is built with besides its data source.
 */
public final class ContentInfo {
    private ContentInfo() {
    }

    public static final class Entry {
        /**
         * Despite its name, holds the ExtractorsFactory the source is built with.
         */
        public final ExtractorsFactory id;

        public Entry(ExtractorsFactory id) {
            this.id = id;
        }
    }
}
