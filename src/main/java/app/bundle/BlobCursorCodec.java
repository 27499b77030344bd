/*
 * Bundles several unrelated library callbacks in one class, where the int type changes only apply
 * and fromBundle; every other method acts the same for all instances. As a cursor query, type 6
 * turns each row into a transport context, and any other type joins the column-0 blobs of all rows
 * into one byte array. As a bundle creator, type 0 restores an ad group, type 1 request metadata
 * and any other type a track group. The remaining methods build one ADTS extractor, report the
 * minimum SDK, delegate JSON parsing, and send a release-timeout error or a keys-loaded event to
 * listeners.
 */
package app.bundle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableList;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.eventstore.sqlite.EventStore;

public final class BlobCursorCodec
        implements Bundleable.Creator,
                ListenerSet.Event,
                Consumer,
                ExtractorsFactory,
                EventStore.Query,
                LibraryVersionComponent.VersionExtractor,
                CrashlyticsReportJsonTransform.ObjectParser {
    /**
     * Shared instances built once in the static block, each holding the type code its name ends
     * with; the public constructor can also make other codes.
     */
    public static final BlobCursorCodec FACTORY_0;
    public static final BlobCursorCodec FACTORY_1;
    public static final BlobCursorCodec FACTORY_2;
    public static final BlobCursorCodec FACTORY_3;
    public static final BlobCursorCodec FACTORY_5;
    public static final BlobCursorCodec FACTORY_6;
    public static final BlobCursorCodec FACTORY_7;
    public static final BlobCursorCodec FACTORY_8;
    public static final BlobCursorCodec FACTORY_9;
    // Selects which of the unrelated conversions this instance performs.
    public final int type;

    static {
        FACTORY_0 = new BlobCursorCodec(0);
        FACTORY_1 = new BlobCursorCodec(1);
        FACTORY_2 = new BlobCursorCodec(2);
        FACTORY_3 = new BlobCursorCodec(3);
        FACTORY_5 = new BlobCursorCodec(5);
        FACTORY_6 = new BlobCursorCodec(6);
        FACTORY_7 = new BlobCursorCodec(7);
        FACTORY_8 = new BlobCursorCodec(8);
        FACTORY_9 = new BlobCursorCodec(9);
    }

    /**
     * Any int is accepted without checks; apply tells only code 6 apart and fromBundle only codes
     * 0 and 1, and every other code takes their default branches.
     */
    public BlobCursorCodec(int type) {
        this.type = type;
    }

    /**
     * The argument must be a DrmSessionEventListener.EventDispatcher, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public final void accept(Object object) {
        // Which of the dispatcher's key events this was cannot be told; keys loaded is taken.
        ((DrmSessionEventListener.EventDispatcher)object).drmKeysLoaded();
    }

    @Override
    public final Object apply(Object object) {
        switch(this.type) {
            case 6: {
                // Each row yields one TransportContext: column 1 gives the backend name, column 2
                // an int priority mapped through PriorityMapping, and column 3 the Base64 extras;
                // column 0 is not read.
                Cursor cursor = (Cursor)object;
                ArrayList results = new ArrayList<>();
                // Reading starts after the cursor's current position, and the cursor is not closed
                // here, so the caller keeps ownership of it.
                while(cursor.moveToNext()) {
                    TransportContext.Builder builder = TransportContext.builder();
                    builder.setBackendName(cursor.getString(1));
                    Priority mapped = PriorityMapping.valueOf(cursor.getInt(2));
                    builder.setPriority(mapped);
                    String encoded = cursor.getString(3);
                    // A null column leaves the bytes null instead of failing.
                    builder.setExtras(encoded == null ? null : Base64.decode(encoded, Base64.DEFAULT));
                    results.add(builder.build());
                }

                return results;
            }
            default: {
                // Concatenates the blobs of all rows into one array.
                Cursor cursor = (Cursor)object;
                ArrayList chunks = new ArrayList<>();
                // Two passes let the result be allocated once at its exact size: for example, rows
                // with blobs of 3 and 5 bytes give totalLength 8, and the second blob is copied
                // starting at offset 3.
                int totalLength = 0;
                while (cursor.moveToNext()) {
                    byte[] chunk = cursor.getBlob(0);
                    chunks.add(chunk);
                    totalLength += chunk.length;
                }

                // With no rows, totalLength stays 0 and an empty array is returned, never null.
                byte[] byteArray = new byte[totalLength];
                int offset = 0;
                for (int i = 0; i < chunks.size(); ++i) {
                    byte[] chunk = (byte[]) chunks.get(i);
                    System.arraycopy(chunk, 0, byteArray, offset, chunk.length);
                    offset += chunk.length;
                }

                return byteArray;
            }
        }
    }

    /**
     * Each call builds a fresh ADTS extractor with flags 0, so no two callers share extractor
     * state.
     */
    public final Extractor[] createExtractors() {
        return new Extractor[]{new AdtsExtractor(0)};
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        switch(this.type) {
            case 0: {
                return AdPlaybackState.AdGroup.CREATOR.fromBundle(bundle);
            }
            case 1: {
                // Keys are the radix-36 strings of 0, 1 and 2; an absent key makes the Bundle
                // getter return null, which leaves that metadata field unset.
                MediaItem.RequestMetadata.Builder builder = new MediaItem.RequestMetadata.Builder();
                builder.setMediaUri(bundle.getParcelable(Util.intToStringMaxRadix(0)));
                builder.setSearchQuery(bundle.getString(Util.intToStringMaxRadix(1)));
                builder.setExtras(bundle.getBundle(Util.intToStringMaxRadix(2)));
                return builder.build();
            }
            default: {
                // Key 0 holds a list of Format bundles, each restored through Format.CREATOR in
                // list order.
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(Util.intToStringMaxRadix(0));
                ImmutableList<Format> formats;
                if (parcelableArrayList == null) {
                    // With no list stored, an empty list is used, which the TrackGroup rejects.
                    formats = ImmutableList.of();
                } else {
                    formats = BundleableUtil.fromBundleList(Format.CREATOR, parcelableArrayList);
                }
                // An absent id becomes the empty string, so the group's id is never null on this
                // path.
                String id = bundle.getString(Util.intToStringMaxRadix(1), "");
                return new TrackGroup(id, formats.toArray(new Format[0]));
            }
        }
    }

    @Override
    public final String extract(Object object) {
        // Which of the registrar's extractors this was cannot be told; the minimum SDK is taken.
        ApplicationInfo info = ((Context) object).getApplicationInfo();
        // ApplicationInfo.minSdkVersion exists only from API 24 (Android N), so older devices,
        // like a null info, yield an empty string instead of a number.
        return info != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? String.valueOf(info.minSdkVersion) : "";
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        // The Uri and response headers are ignored; the result matches the no-argument overload.
        return this.createExtractors();
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        return CrashlyticsReportJsonTransform.parseA(jsonReader);
    }

    @Override
    public final void invoke(Object object) {
        // A new exception is built for each listener, so listeners never share one instance.
        Player.Listener listener = (Player.Listener) object;
        // A release timeout is passed as a timeout error before the result goes to the listener.
        listener.onPlayerError(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE), PlaybackException.ERROR_CODE_TIMEOUT));
    }
}
