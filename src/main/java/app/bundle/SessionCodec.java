/*
 * Groups several callbacks in one class, where the int type steers apply and fromBundle. In apply,
 * type 5 throws a database-open timeout and other types test a cursor for rows; in fromBundle,
 * type 0 restores a clipping configuration and other types a star rating. The other methods act
 * the same for every instance: Throwables given to the RxJava consumer go to
 * VolumeEaseHelper.onEaseError, player listeners hear of the first rendered frame, one new Ogg
 * extractor is built per call, and JSON parsing is delegated.
 */
package app.bundle;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.eventstore.sqlite.EventStore;
import io.reactivex.functions.Consumer;

import snow.player.helper.VolumeEaseHelper;

public final class SessionCodec
        implements Bundleable.Creator,
                ListenerSet.Event,
                ExtractorsFactory,
                EventStore.Query,
                CrashlyticsReportJsonTransform.ObjectParser,
                Consumer {
    public static final SessionCodec FACTORY_0;
    public static final SessionCodec FACTORY_1;
    public static final SessionCodec FACTORY_2;
    public static final SessionCodec FACTORY_3;
    public static final SessionCodec FACTORY_4;
    public static final SessionCodec FACTORY_6;
    public static final SessionCodec FACTORY_8;
    // Selects which of the unrelated conversions this instance performs.
    public final int type;

    static {
        FACTORY_0 = new SessionCodec(0);
        FACTORY_1 = new SessionCodec(1);
        FACTORY_2 = new SessionCodec(2);
        FACTORY_3 = new SessionCodec(3);
        FACTORY_4 = new SessionCodec(4);
        FACTORY_6 = new SessionCodec(6);
        FACTORY_8 = new SessionCodec(8);
    }

    public SessionCodec(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object object) {
        // The argument must be a Throwable; it is passed on unchanged.
        VolumeEaseHelper.onEaseError((Throwable) object);
    }

    @Override
    public final void invoke(Object object) {
        ((Player.Listener)object).onRenderedFirstFrame();
    }

    @Override
    public final Object apply(Object object) {
        // For every type but 5, the argument is a Cursor and the result is a boxed Boolean: 0 rows
        // give false and 3 rows give true. The cursor's position is left as it was.
        if(this.type != 5) {
            int count = ((Cursor)object).getCount();
            return count > 0;
        }

        // Type 5 never returns normally; the argument becomes the cause of the thrown exception.
        throw new SynchronizationException("Timed out while trying to open db.", ((Throwable) object));
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        switch(this.type) {
            case 0: {
                MediaItem.ClippingConfiguration.Builder builder = new MediaItem.ClippingConfiguration.Builder();
                MediaItem.ClippingConfiguration defaults = MediaItem.ClippingConfiguration.UNSET;
                long start = bundle.getLong(Util.intToStringMaxRadix(0), defaults.startPositionMs);
                // A negative start is rejected; the default comes from the shared instance
                // ClippingConfiguration.UNSET.
                Assertions.checkArgument(start >= 0L);
                builder.setStartPositionMs(start);
                // The end may be Long.MIN_VALUE (ExoPlayer's C.TIME_END_OF_SOURCE) or any
                // non-negative value; for example, -5 makes checkArgument throw
                // IllegalArgumentException.
                long end = bundle.getLong(Util.intToStringMaxRadix(1), defaults.endPositionMs);
                Assertions.checkArgument(end == Long.MIN_VALUE || end >= 0L);
                builder.setEndPositionMs(end);
                // Each flag falls back to the UNSET value when its key is missing.
                builder.setRelativeToLiveWindow(bundle.getBoolean(Util.intToStringMaxRadix(2), defaults.relativeToLiveWindow));
                builder.setRelativeToDefaultPosition(bundle.getBoolean(Util.intToStringMaxRadix(3), defaults.relativeToDefaultPosition));
                builder.setStartsAtKeyFrame(bundle.getBoolean(Util.intToStringMaxRadix(4), defaults.startsAtKeyFrame));
                return builder.buildClippingProperties();
            }
            default: {
                // Key 0 must hold 2, the code FileBundleCodec sends to StarRating; a missing key
                // reads as -1 and fails the check.
                Assertions.checkArgument(bundle.getInt(Util.intToStringMaxRadix(0), -1) == 2);
                // Five stars are assumed when key 1 is absent.
                int maxStars = bundle.getInt(Util.intToStringMaxRadix(1), 5);
                float starRating = bundle.getFloat(Util.intToStringMaxRadix(2), -1.0F);
                // -1 marks a rating that was never set.
                return starRating == -1.0F ? new StarRating(maxStars) : new StarRating(maxStars, starRating);
            }
        }
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        return CrashlyticsReportJsonTransform.parseB(jsonReader);
    }

    public final Extractor[] createExtractors() {
        // A fresh Ogg extractor on each call; the Uri overload below returns the same kind of
        // array.
        return new Extractor[]{new OggExtractor()};
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        return this.createExtractors();
    }
}
