package app.media;

import androidx.appcompat.widget.l_2;

import decoder.DecoderInputBuffer;

import errors.ReadException;

/**
 * Source of samples: readiness, stored load errors, and reading or skipping sample data.
 */
public interface SampleStream {
    boolean isReady();

    void maybeThrowError() throws ReadException;

    int readData(l_2 formatHolder, DecoderInputBuffer decoderInputBuffer, int readFlags);

    int skipData(long positionUs);
}
