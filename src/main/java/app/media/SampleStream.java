/*
 * Declares how a consumer pulls samples: checking readiness, surfacing load errors, reading format
 * or sample data, and skipping ahead.
 */
package app.media;

import com.google.android.exoplayer2.FormatHolder;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.io.IOException;

public interface SampleStream {
    boolean isReady();

    void maybeThrowError() throws IOException;

    int readData(FormatHolder formatHolder, DecoderInputBuffer decoderInputBuffer, int readFlags);

    int skipData(long positionUs);
}
