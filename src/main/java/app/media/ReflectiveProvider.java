/*
 * Creates a new MediaSource factory on each get through the stored class's public no-argument
 * constructor; any failure there, including a bad cast, becomes IllegalStateException.
 */
package app.media;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.base.Supplier;

public final class ReflectiveProvider implements Supplier {
    public final Class type;

    public ReflectiveProvider(Class type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        try {
            return (MediaSource.Factory) this.type.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
