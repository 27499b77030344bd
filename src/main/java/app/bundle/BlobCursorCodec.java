package app.bundle;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.google.firebase.FirebaseCommonRegistrar;

import e8.w9_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public final class BlobCursorCodec
        implements i_2.a_2,
                q1.l_2.a_2,
                q1.e_2,
                p2.r_2,
                n6.o.a_2,
                jb.f_2.a_2,
                pa.a_2.a_3 {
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

    public BlobCursorCodec(int type) {
        this.type = type;
    }

    @Override
    public final void a(Object object) {
        ((a2.i_2.a_2)object).c();
    }

    @Override
    public final Object apply(Object object) {
        switch(this.type) {
            case 6: {
                Cursor cursor = (Cursor)object;
                d6.b_2 unused = n6.o.C;
                ArrayList results = new ArrayList<>();
                while(cursor.moveToNext()) {
                    g6.q.a_2 builder = g6.q.a();
                    builder.a(cursor.getString(1));
                    d6.d_2 mapped = q6.a_2.b(cursor.getInt(2));
                    g6.i_2.a_2 concreteBuilder = (g6.i_2.a_2) builder;
                    concreteBuilder.c = mapped;
                    String encoded = cursor.getString(3);
                    // Flag 0 is Base64.DEFAULT; a null column leaves the bytes null instead of
                    // failing.
                    concreteBuilder.b = encoded == null ? null : Base64.decode(encoded, 0);
                    results.add(concreteBuilder.b());
                }

                return results;
            }
            // Every type except 6 takes this branch.
            default: {
                // Concatenates the blobs of all rows into one array.
                Cursor cursor = (Cursor)object;
                d6.b_2 unused = n6.o.C;
                ArrayList chunks = new ArrayList<>();
                int totalLength = 0;
                while (cursor.moveToNext()) {
                    // A null blob would fail on length; each row must have bytes in column 0.
                    byte[] chunk = cursor.getBlob(0);
                    chunks.add(chunk);
                    // The total is summed first so the result is allocated once; a sum above
                    // Integer.MAX_VALUE overflows.
                    totalLength += chunk.length;
                }

                // With no rows the result is an empty array, not null.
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

    public final p2.n_2[] createExtractors() {
        return new p2.n_2[]{new r3.e_2(0)};
    }

    @Override
    public final i_2 e(Bundle bundle) {
        switch(this.type) {
            case 0: {
                long time = bundle.getLong(c_2.a_2.F);
                int count = bundle.getInt(c_2.a_2.G);
                int originalCount = bundle.getInt(c_2.a_2.M);
                ArrayList uris = bundle.getParcelableArrayList(c_2.a_2.H);
                int[] states = bundle.getIntArray(c_2.a_2.I);
                long[] durations = bundle.getLongArray(c_2.a_2.J);
                long offset = bundle.getLong(c_2.a_2.K);
                boolean flag = bundle.getBoolean(c_2.a_2.L);
                // Missing arrays become empty arrays, so the record never holds null for them.
                return new c_2.a_2(time, count, originalCount, states == null ? new int[0] : states, uris == null ? new Uri[0] : ((Uri[])uris.toArray(new Uri[0])), durations == null ? new long[0] : durations, offset, flag);
            }
            case 1: {
                a0_2.i_2.a_2 builder = new a0_2.i_2.a_2();
                builder.a = (Uri) bundle.getParcelable(a0_2.i_2.B);
                builder.b = bundle.getString(a0_2.i_2.C);
                builder.c = bundle.getBundle(a0_2.i_2.D);
                return new a0_2.i_2(builder);
            }
            default: {
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(w0_2.C);
                v9.q formats;
                if (parcelableArrayList == null) {
                    v9.s_2.b_2 unused = v9.s_2.y;
                    // With no list stored, an empty immutable list from v9 is used.
                    formats = v9.h0_2.B;
                } else {
                    formats = q1.a_2.a(v_2.M0, parcelableArrayList);
                }
                // A missing id becomes the empty string.
                String id = bundle.getString(w0_2.D, "");
                return new w0_2(id, (v_2[]) formats.toArray(new v_2[0]));
            }
        }
    }

    @Override
    public final String d(Object object) {
        return FirebaseCommonRegistrar.a((Context) object);
    }

    @Override
    public final p2.n_2[] f(Uri uri, Map map) {
        int unused = p2.q.a;
        return this.createExtractors();
    }

    @Override
    public final Object c(JsonReader jsonReader) throws IOException {
        return pa.a_2.a(jsonReader);
    }

    @Override
    public final void b(Object object) {
        q0_2.b_2 listener = (q0_2.b_2) object;
        int unused = v1.m0_2.b0;
        // 1003 is passed to v1.l_2.b along with the w9_2 value before the result goes to the
        // listener.
        listener.u(v1.l_2.b(new w9_2(1), 1003));
    }
}
