package app.bundle;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

public final class FileBundleCodec
        implements i_2.a_2,
                i2.f_2.a_2,
                p2.r_2,
                d6.h_2,
                pa.a_2.a_3 {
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

    @Override
    public final void a(Exception e) {
    }

    @Override
    public final i_2 e(Bundle bundle) {
        switch(this.type) {
            case 0: {
                Uri uri = (Uri) bundle.getParcelable(a0_2.b_2.y);
                // A bundle without a Uri under this key fails here with NullPointerException,
                // since the builder needs one.
                Objects.requireNonNull(uri);
                a0_2.b_2.a_2 builder = new a0_2.b_2.a_2(uri);
                return new a0_2.b_2(builder);
            }
            default: {
                // -1 is the default when the key is missing, so a bundle with no rating type
                // reaches the unknown-type error.
                int ratingType = bundle.getInt(r0_2.x, -1);
                i_2 rating;
                switch(ratingType) {
                    case 0: {
                        rating = x_2.D.e(bundle);
                        break;
                    }
                    case 1: {
                        rating = m0_2.B.e(bundle);
                        break;
                    }
                    case 2: {
                        rating = s0_2.D.e(bundle);
                        break;
                    }
                    case 3: {
                        rating = u0_2.D.e(bundle);
                        break;
                    }
                    default: {
                        // Rating types outside 0 to 3 are rejected rather than read as some
                        // default kind.
                        throw new IllegalArgumentException(android.support.v4.media.a_2.a("Unknown RatingType: ", ratingType));
                    }
                }

                // Each branch decodes a subtype of r0_2, so this cast holds when those decoders
                // return their declared types.
                return (r0_2) rating;
            }
        }
    }

    public final p2.n_2[] createExtractors() {
        p2.n_2[] extractors = new p2.n_2[]{new s2.b_2()};
        return extractors;
    }

    @Override
    public final Object c(JsonReader jsonReader) throws IOException {
        za.d_2 unused = pa.a_2.a;
        oa.g_2.a_2 builder = new oa.g_2.a_2();
        jsonReader.beginObject();
        while(jsonReader.hasNext()) {
            String s = jsonReader.nextName();
            Objects.requireNonNull(s);
            if(!s.equals("filename")) {
                if(!s.equals("contents")) {
                    jsonReader.skipValue();
                }
                else {
                    // The contents field is Base64 decoded with NO_WRAP (flag 2); filename is
                    // taken as plain text.
                    builder.b(Base64.decode(jsonReader.nextString(), 2));
                }
            }
            else {
                builder.c(jsonReader.nextString());
            }
        }

        jsonReader.endObject();
        return builder.a();
    }

    @Override
    public final p2.n_2[] f(Uri uri, Map map) {
        int unused = p2.q.a;
        return this.createExtractors();
    }
}
