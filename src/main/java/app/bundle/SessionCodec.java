package app.bundle;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Map;

import snow.player.helper.VolumeEaseHelper;

public final class SessionCodec
        implements i_2.a_2,
                q1.l_2.a_2,
                p2.r_2,
                n6.o.a_2,
                pa.a_2.a_3,
                kc.c_2 {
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
    public final void a(Object object) {
        VolumeEaseHelper.b((Throwable) object);
    }

    @Override
    public final void b(Object object) {
        ((q0_2.b_2)object).h();
    }

    @Override
    public final Object apply(Object object) {
        d6.b_2 unused = n6.o.C;
        // Type 5 treats the argument as the Throwable from a timed-out database open and wraps it;
        // every other type reads a Cursor.
        if(this.type != 5) {
            int count = ((Cursor)object).getCount();
            // True only when the cursor has at least one row.
            return count > 0;
        }

        throw new o6.a_2("Timed out while trying to open db.", ((Throwable) object));
    }

    @Override
    public final i_2 e(Bundle bundle) {
        switch(this.type) {
            case 0: {
                a0_2.d_2.a_2 builder = new a0_2.d_2.a_2();
                a0_2.d_2 defaults = a0_2.d_2.C;
                long start = bundle.getLong(a0_2.d_2.D, defaults.x);
                // A negative start is rejected; the default comes from the shared instance
                // a0_2.d_2.C.
                androidx.activity.n_2.i(start >= 0L);
                builder.a = start;
                long end = bundle.getLong(a0_2.d_2.E, defaults.y);
                // The end must be non-negative or exactly Long.MIN_VALUE, which this check accepts
                // as a distinct marker.
                androidx.activity.n_2.i(end == Long.MIN_VALUE || end >= 0L);
                builder.b = end;
                builder.c = bundle.getBoolean(a0_2.d_2.F, defaults.z);
                builder.d = bundle.getBoolean(a0_2.d_2.G, defaults.A);
                builder.e = bundle.getBoolean(a0_2.d_2.H, defaults.B);
                return new a0_2.e_2(builder);
            }
            default: {
                // This decoder accepts only bundles tagged with rating type 2.
                androidx.activity.n_2.i(bundle.getInt(r0_2.x, -1) == 2);
                // With no stored maximum, 5 stars is assumed.
                int maxStars = bundle.getInt(s0_2.B, 5);
                float starRating = bundle.getFloat(s0_2.C, -1.0F);
                // -1 marks a rating that was never set.
                return starRating == -1.0F ? new s0_2(maxStars) : new s0_2(maxStars, starRating);
            }
        }
    }

    @Override
    public final Object c(JsonReader jsonReader) throws IOException {
        return pa.a_2.b(jsonReader);
    }

    public final p2.n_2[] createExtractors() {
        return new p2.n_2[]{new t2.b_2()};
    }

    @Override
    public final p2.n_2[] f(Uri uri, Map map) {
        int unused = p2.q.a;
        return this.createExtractors();
    }
}
