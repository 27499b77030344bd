/*
 * Groups several library callbacks in one class, where the int type matters only to fromBundle:
 * type 0 restores an ad playback state, type 1 device info, and any other type a timeline window.
 * As a cursor query, it returns the first row's column-0 long, or null for an empty cursor. The
 * remaining methods report the target SDK, build one new AC-3 extractor per call, parse a crash
 * report's binary-image entry from JSON, and treat session release as a no-op.
 */
package app.bundle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.eventstore.sqlite.EventStore;

public final class MultiCodec
        implements Bundleable.Creator,
                DrmSessionManager.DrmSessionReference,
                ExtractorsFactory,
                EventStore.Query,
                LibraryVersionComponent.VersionExtractor,
                CrashlyticsReportJsonTransform.ObjectParser {
    public static final MultiCodec FACTORY_0;
    public static final MultiCodec FACTORY_1;
    public static final MultiCodec FACTORY_2;
    public static final MultiCodec FACTORY_3;
    public static final MultiCodec FACTORY_4;
    public static final MultiCodec FACTORY_5;
    public static final MultiCodec FACTORY_6;
    public static final MultiCodec FACTORY_7;
    // Selects which of the unrelated conversions this instance performs.
    public final int type;

    static {
        FACTORY_0 = new MultiCodec(0);
        FACTORY_1 = new MultiCodec(1);
        FACTORY_2 = new MultiCodec(2);
        FACTORY_3 = new MultiCodec(3);
        FACTORY_4 = new MultiCodec(4);
        FACTORY_5 = new MultiCodec(5);
        FACTORY_6 = new MultiCodec(6);
        FACTORY_7 = new MultiCodec(7);
    }

    public MultiCodec(int type) {
        this.type = type;
    }

    /**
     * Nothing is held, so release does nothing and may be called any number of times.
     */
    @Override
    public final void release() {
    }

    @Override
    public final Object apply(Object object) {
        Cursor cursor = (Cursor) object;
        // Only the next row is read, and the cursor moves forward: for example, a first row
        // holding 42 gives Long 42, while an empty cursor gives null rather than 0.
        return !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
    }

    public final Extractor[] createExtractors() {
        // A fresh AC-3 extractor on each call, so callers never share parsing state.
        return new Extractor[]{new Ac3Extractor()};
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        switch(this.type) {
            case 0: {
                // A missing group list decodes as no groups; a missing duration as C.TIME_UNSET.
                return AdPlaybackState.CREATOR.fromBundle(bundle);
            }
            case 1: {
                // Keys 0, 1 and 2 supply the playback type, minimum volume and maximum volume in
                // that order, each 0 when absent.
                return new DeviceInfo(bundle.getInt(Util.intToStringMaxRadix(0), 0), bundle.getInt(Util.intToStringMaxRadix(1), 0), bundle.getInt(Util.intToStringMaxRadix(2), 0));
            }
            // Every type other than 0 and 1 decodes the window record; a missing item falls back
            // to MediaItem.EMPTY and a missing live configuration stays null.
            default: {
                return Timeline.Window.CREATOR.fromBundle(bundle);
            }
        }
    }

    @Override
    public final String extract(Object object) {
        ApplicationInfo applicationInfo = ((Context)object).getApplicationInfo();
        // targetSdkVersion exists on every API level, so, unlike the minimum-SDK extractor, only a
        // null info gives the empty string.
        return applicationInfo == null ? "" : String.valueOf(applicationInfo.targetSdkVersion);
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        // The Uri and headers do not affect the result.
        return this.createExtractors();
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.Builder builder =
                CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.builder();
        jsonReader.beginObject();
        // Fields may arrive in any order and unknown names are skipped; size and baseAddress must
        // be JSON numbers or numeric strings within long range, or JsonReader throws.
        while(jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            Objects.requireNonNull(name);
            switch(name) {
                case "name": {
                    String value = jsonReader.nextString();
                    Objects.requireNonNull(value, "Null name");
                    builder.setName(value);
                    break;
                }
                case "size": {
                    builder.setSize(jsonReader.nextLong());
                    break;
                }
                case "uuid": {
                    // The encoded uuid carries no line breaks; the decoded bytes become UTF-8 text.
                    builder.setUuidFromUtf8Bytes(Base64.decode(jsonReader.nextString(), Base64.NO_WRAP));
                    break;
                }
                case "baseAddress": {
                    builder.setBaseAddress(jsonReader.nextLong());
                    break;
                }
                default: {
                    jsonReader.skipValue();
                }
            }
        }

        // Closing the object leaves the reader after it, ready for the enclosing array or object.
        jsonReader.endObject();
        return builder.build();
    }
}
