package app.fmradio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dravedex.malayalamfmsongs.MyPlayerService;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class ExoPlayerUserAgentFactory implements ae.e_2.a_2 {
    public final Context context;
    public final MyPlayerService service;
    public final ae.w_2 callFactory;

    public ExoPlayerUserAgentFactory(MyPlayerService myPlayerService, Context context, ae.w_2 client) {
        this.service = myPlayerService;
        this.context = context;
        this.callFactory = client;
    }

    // Copies the request with a user-agent built from the service's name and the app version.
    @Override
    public final ae.e_2 a(ae.y_2 request) {
        MyPlayerService myPlayerService = this.service;
        Context context = this.context;
        ae.w_2 client = this.callFactory;
        int serviceState = MyPlayerService.state;
        // Fails fast with an exception when no service was provided, before the app name is read.
        Objects.requireNonNull(myPlayerService);
        new LinkedHashMap<>();
        ae.t_2 url = request.a;
        String method = request.b;
        aa.a_2 body = request.d;
        Map tags = (LinkedHashMap) (request.e.isEmpty() ? new LinkedHashMap<>() : yc.p_2.y(request.e));
        ae.s_2.a_2 headersBuilder = request.c.i();
        String appName = myPlayerService.appName;
        // The version string stays "?" if the package is not found.
        String str = "?";
        try {
            String packageName = context.getPackageName();
            str = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version stays "?"
        }
        // For example, app name "Radio", version 2.3 and Android 13 give "Radio/2.3 (Linux:Android
        // 13) ExoPlayerLib/2.16.2". The separator here is a colon, unlike the semicolon in
        // UserAgentFactory.
        String userAgent = appName + "/" + str + " (Linux:Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.16.2";
        // Adds the user-agent to the header builder copied from the request, so the incoming
        // request keeps its own headers.
        headersBuilder.a("user-agent", userAgent);
        // A request without a URL is rejected before any call is built.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        ae.s_2 headers = headersBuilder.c();
        byte[] bytes = be.c_2.a;
        Map immutableTags;
        // An empty tag map reuses the shared empty constant; otherwise an unmodifiable copy is
        // made.
        if (tags.isEmpty()) {
            immutableTags = yc.l_2.x;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        }
        ae.y_2 newRequest = new ae.y_2(url, method, headers, body, immutableTags);
        // The copied request runs on the same client as a plain call, not a web socket.
        return new ee.e_2(client, newRequest, false);
    }
}
