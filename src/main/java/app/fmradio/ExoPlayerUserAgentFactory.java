/*
 * Wraps an OkHttpClient so each call it creates carries a user-agent built from the player
 * service's app name, the installed app version and the Android release. newCall copies the
 * incoming request with the extra header and passes only the copy to the wrapped client. The
 * service field must be non-null at call time, because its appName is read on every call.
 */
package app.fmradio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dravedex.malayalamfmsongs.MyPlayerService;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import java.util.Objects;

public final class ExoPlayerUserAgentFactory implements Call.Factory {
    public final Context context;
    public final MyPlayerService service;
    public final OkHttpClient callFactory;

    public ExoPlayerUserAgentFactory(MyPlayerService myPlayerService, Context context, OkHttpClient client) {
        this.service = myPlayerService;
        this.context = context;
        this.callFactory = client;
    }

    // Copies the request with a user-agent built from the service's name and the app version.
    @Override
    public final Call newCall(Request request) {
        OkHttpClient client = this.callFactory;
        Objects.requireNonNull(this.service);
        HttpUrl url = request.url();
        String method = request.method();
        RequestBody body = request.body();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        String appName = this.service.appName;
        String versionName = "?";
        try {
            String packageName = context.getPackageName();
            // Queried on every call; a null versionName becomes the text null in the header.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version stays "?"
        }
        // For example, app name Radio, version 1.2 and Android 13 give Radio/1.2 (Linux:Android
        // 13) ExoPlayerLib/2.16.2.
        String userAgent = appName + "/" + versionName + " (Linux:Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.16.2";
        headersBuilder.add("user-agent", userAgent);
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        Headers headers = headersBuilder.build();
        Request newRequest = request.newBuilder().url(url).method(method, body).headers(headers).build();
        return client.newCall(newRequest);
    }
}
