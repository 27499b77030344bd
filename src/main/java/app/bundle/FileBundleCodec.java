/*
 * Decodes two kinds of bundled media values and one kind of JSON crash-report entry, with the int
 * type read only by fromBundle. Type 0 rebuilds an ads configuration from a required ad tag Uri.
 * Any other type reads a rating-type code from key 0 and hands the same bundle to the matching
 * rating creator. JSON parsing fills a Crashlytics file entry from its filename and Base64
 * contents fields, the extractor factory methods return one new FLV extractor, and the schedule
 * callback ignores its outcome.
 */
package app.bundle;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class FileBundleCodec
        implements Bundleable.Creator,
                ExtractorsFactory,
                TransportScheduleCallback,
                CrashlyticsReportJsonTransform.ObjectParser {
    public static final FileBundleCodec FACTORY_0;
    public static final FileBundleCodec FACTORY_1;
    public static final FileBundleCodec FACTORY_2;
    public static final FileBundleCodec FACTORY_3;
    public static final FileBundleCodec FACTORY_4;
    public static final FileBundleCodec FACTORY_5;
    // Selects which of the unrelated conversions this instance performs.
    public final int type;

    static {
        FACTORY_0 = new FileBundleCodec(0);
        FACTORY_1 = new FileBundleCodec(1);
        FACTORY_2 = new FileBundleCodec(2);
        FACTORY_3 = new FileBundleCodec(3);
        FACTORY_4 = new FileBundleCodec(4);
        FACTORY_5 = new FileBundleCodec(5);
    }

    public FileBundleCodec(int type) {
        this.type = type;
    }

    /**
     * Any scheduling error passed in is dropped: it is neither logged nor rethrown.
     */
    @Override
    public final void onSchedule(Exception e) {
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        switch(this.type) {
            case 0: {
                // Key 0 must hold the ad tag Uri; when it is absent, requireNonNull throws
                // NullPointerException before any builder is made.
                Uri uri = bundle.getParcelable(Util.intToStringMaxRadix(0));
                Objects.requireNonNull(uri);
                MediaItem.AdsConfiguration.Builder builder = new MediaItem.AdsConfiguration.Builder(uri);
                return builder.build();
            }
            default: {
                // The code picks the creator: 0 for heart, 1 for percentage, 2 for star and 3 for
                // thumb. A missing key reads as -1, matches no case and throws. For example, a
                // value of 2 passes the whole bundle to StarRating.CREATOR, which reads its own
                // fields.
                int ratingType = bundle.getInt(Util.intToStringMaxRadix(0), -1);
                Bundleable rating;
                switch(ratingType) {
                    case 0: {
                        rating = HeartRating.CREATOR.fromBundle(bundle);
                        break;
                    }
                    case 1: {
                        rating = PercentageRating.CREATOR.fromBundle(bundle);
                        break;
                    }
                    case 2: {
                        rating = StarRating.CREATOR.fromBundle(bundle);
                        break;
                    }
                    case 3: {
                        rating = ThumbRating.CREATOR.fromBundle(bundle);
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException("Unknown RatingType: " + ratingType);
                    }
                }

                return rating;
            }
        }
    }

    public final Extractor[] createExtractors() {
        // A new extractor on each call keeps parsing state apart between callers.
        return new Extractor[]{new FlvExtractor()};
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        CrashlyticsReport.FilesPayload.File.Builder builder = CrashlyticsReport.FilesPayload.File.builder();
        jsonReader.beginObject();
        // Fields may come in any order and unknown names are skipped; if a name appears twice, the
        // later value replaces the earlier one in the builder.
        while(jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            Objects.requireNonNull(name);
            if(!name.equals("filename")) {
                if(!name.equals("contents")) {
                    jsonReader.skipValue();
                }
                else {
                    // The contents field is Base64 decoded without line breaks; filename is
                    // taken as plain text.
                    builder.setContents(Base64.decode(jsonReader.nextString(), Base64.NO_WRAP));
                }
            }
            else {
                builder.setFilename(jsonReader.nextString());
            }
        }

        // Consumes the closing brace so an enclosing parser resumes after this object.
        jsonReader.endObject();
        return builder.build();
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        return this.createExtractors();
    }
}
