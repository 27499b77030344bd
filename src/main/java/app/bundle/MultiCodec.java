package app.bundle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * One class serves several unrelated interfaces; type picks the branch where a method branches on
 * it.
 */
public final class MultiCodec
        implements i_2.a_2,
                a2.j_2.b_2,
                p2.r_2,
                n6.o.a_2,
                jb.f_2.a_2,
                pa.a_2.a_3 {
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

    @Override
    public final void a() {
        int unused = a2.k_2.a;
    }

    @Override
    public final Object apply(Object object) {
        Cursor cursor = (Cursor) object;
        d6.b_2 unused = n6.o.C;
        // Reads only the first row, column 0; an empty cursor yields null rather than an
        // exception.
        return !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
    }

    public final p2.n_2[] createExtractors() {
        p2.n_2[] extractors = new p2.n_2[]{new r3.c_2()};
        return extractors;
    }

    @Override
    public final i_2 e(Bundle bundle) {
        switch(this.type) {
            case 0: {
                // A missing group list decodes as an empty array, never null.
                ArrayList groupBundles = bundle.getParcelableArrayList(c_2.F);
                c_2.a_2[] groups;
                if (groupBundles == null) {
                    groups = new c_2.a_2[0];
                } else {
                    groups = new c_2.a_2[groupBundles.size()];
                    for (int i = 0; i < groupBundles.size(); i++) {
                        groups[i] = (c_2.a_2) c_2.a_2.N.e((Bundle) groupBundles.get(i));
                    }
                }
                long firstPosition = bundle.getLong(c_2.G, 0L);
                // Long.MIN_VALUE + 1 is the default for a missing duration, kept apart from zero
                // and from any real length.
                long duration = bundle.getLong(c_2.H, -9223372036854775807L);
                int count = bundle.getInt(c_2.I, 0);
                return new c_2(null, groups, firstPosition, duration, count);
            }
            case 1: {
                return new t0_2(bundle.getInt(t0_2.A, 0), bundle.getInt(t0_2.B, 0), bundle.getInt(t0_2.C, 0));
            }
            // Every type other than 0 and 1 decodes the item record below.
            default: {
                Bundle itemBundle = bundle.getBundle(v0_2.d_2.R);
                // A missing item bundle falls back to the shared default a0_2.D, not null.
                a0_2 item = itemBundle != null ? (a0_2) a0_2.K.e(itemBundle) : a0_2.D;
                long firstLong = bundle.getLong(v0_2.d_2.S, -9223372036854775807L);
                long secondLong = bundle.getLong(v0_2.d_2.T, -9223372036854775807L);
                long thirdLong = bundle.getLong(v0_2.d_2.U, -9223372036854775807L);
                boolean firstFlag = bundle.getBoolean(v0_2.d_2.V, false);
                boolean secondFlag = bundle.getBoolean(v0_2.d_2.W, false);
                Bundle configBundle = bundle.getBundle(v0_2.d_2.X);
                // Unlike the item, a missing config stays null.
                a0_2.g_2 config = configBundle != null ? (a0_2.g_2) a0_2.g_2.I.e(configBundle) : null;
                boolean thirdFlag = bundle.getBoolean(v0_2.d_2.Y, false);
                long startPosition = bundle.getLong(v0_2.d_2.Z, 0L);
                long endPosition = bundle.getLong(v0_2.d_2.a0, -9223372036854775807L);
                int firstIndex = bundle.getInt(v0_2.d_2.b0, 0);
                int lastIndex = bundle.getInt(v0_2.d_2.c0, 0);
                long offset = bundle.getLong(v0_2.d_2.d0, 0L);
                v0_2.d_2 result = new v0_2.d_2();
                result.d(v0_2.d_2.P, item, null, firstLong, secondLong, thirdLong, firstFlag, secondFlag, config, startPosition, endPosition, firstIndex, lastIndex, offset);
                // The third flag is set after d(...) because that call takes no parameter for it.
                result.I = thirdFlag;
                return result;
            }
        }
    }

    @Override
    public final String d(Object object) {
        ApplicationInfo applicationInfo = ((Context)object).getApplicationInfo();
        // Without application info the result is the empty string, not the text "null".
        return applicationInfo == null ? "" : String.valueOf(applicationInfo.targetSdkVersion);
    }

    @Override
    public final p2.n_2[] f(Uri uri, Map map) {
        int unused = p2.q.a;
        return this.createExtractors();
    }

    @Override
    public final Object c(JsonReader jsonReader) throws IOException {
        za.d_2 unused = pa.a_2.a;
        oa.o.a_2 builder = new oa.o.a_2();
        jsonReader.beginObject();
        while(jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            Objects.requireNonNull(name);
            switch(name) {
                case "name": {
                    String value = jsonReader.nextString();
                    // A null string value stops parsing here with "Null name" instead of storing
                    // null in the builder.
                    Objects.requireNonNull(value, "Null name");
                    builder.c = value;
                    break;
                }
                case "size": {
                    builder.b = jsonReader.nextLong();
                    break;
                }
                case "uuid": {
                    // Flag 2 is Base64.NO_WRAP, so the encoded uuid carries no line breaks; the
                    // decoded bytes become text with the charset held in oa.b0.a.
                    builder.d = new String(Base64.decode(jsonReader.nextString(), 2), oa.b0.a);
                    break;
                }
                case "baseAddress": {
                    builder.a = jsonReader.nextLong();
                    break;
                }
                default: {
                    // Unknown fields are skipped so that added keys in the JSON do not break
                    // parsing.
                    jsonReader.skipValue();
                }
            }
        }

        jsonReader.endObject();
        return builder.a();
    }
}
