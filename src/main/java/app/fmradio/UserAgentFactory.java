package app.fmradio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dravedex.malayalamfmsongs.MyPlayerService;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UserAgentFactory implements ae.e_2.a_2 {
    public final Context context;
    public final ae.w_2 callFactory;

    public UserAgentFactory(Context context, ae.w_2 client) {
        this.context = context;
        this.callFactory = client;
    }

    // Copies the request with a user-agent built from the app version and runs it on the client.
    @Override
    public final ae.e_2 a(ae.y_2 request) {
        Context context = this.context;
        ae.w_2 client = this.callFactory;
        int serviceState = MyPlayerService.state;
        new LinkedHashMap<>();
        ae.t_2 url = request.a;
        String method = request.b;
        aa.a_2 body = request.d;
        Map tags = (LinkedHashMap) (request.e.isEmpty() ? new LinkedHashMap<>() : yc.p_2.y(request.e));
        ae.s_2.a_2 headersBuilder = request.c.i();
        int mediaUtilState = q1.a0_2.a;
        // Falls back to "?" when the package lookup fails, so a user-agent is always produced.
        String str = "?";
        try {
            String packageName = context.getPackageName();
            str = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version stays "?"
        }
        // For example, with version 2.3 on Android 13 this gives "xxx/2.3 (Linux;Android 13)
        // AndroidXMedia3/1.1.1".
        String userAgent = "xxx/" + str + " (Linux;Android " + Build.VERSION.RELEASE + ") AndroidXMedia3/1.1.1";
        // Adds the user-agent to the header builder copied from the request; the original headers
        // are left unchanged.
        headersBuilder.a("user-agent", userAgent);
        // A null URL throws before the call is built.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        ae.s_2 headers = headersBuilder.c();
        byte[] bytes = be.c_2.a;
        Map immutableTags;
        // An empty tag map uses the shared empty constant; otherwise an unmodifiable copy is made.
        if (tags.isEmpty()) {
            immutableTags = yc.l_2.x;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        }
        ae.y_2 newRequest = new ae.y_2(url, method, headers, body, immutableTags);
        // The request copy is passed as a regular call, not a web socket, on the same client.
        return new ee.e_2(client, newRequest, false);
    }
}
