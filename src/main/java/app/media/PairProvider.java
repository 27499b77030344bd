/*
 * Supplies a new ProgressiveMediaSource factory on each get, built from the stored data source
 * factory with the entry's id field as the second argument.
 */
package app.media;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.common.base.Supplier;

public final class PairProvider implements Supplier {
    public final DataSource.Factory handle;
    public final ContentInfo.Entry entry;

    public PairProvider(ContentInfo.Entry entry, DataSource.Factory handle) {
        this.entry = entry;
        this.handle = handle;
    }

    @Override
    public final Object get() {
        return new ProgressiveMediaSource.Factory(this.handle, this.entry.id);
    }
}
