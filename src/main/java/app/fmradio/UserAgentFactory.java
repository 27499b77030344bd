/*
 * Wraps an OkHttpClient so each call it creates carries a user-agent with a fixed product prefix,
 * the installed app version and the Android release. newCall builds a copy of the incoming request
 * with the header appended and passes only that copy to the wrapped client.
 */
package app.fmradio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class UserAgentFactory implements Call.Factory {
    public final Context context;
    public final OkHttpClient callFactory;

    public UserAgentFactory(Context context, OkHttpClient client) {
        this.context = context;
        this.callFactory = client;
    }

    // Copies the request with a user-agent built from the app version and runs it on the client.
    @Override
    public final Call newCall(Request request) {
        OkHttpClient client = this.callFactory;
        HttpUrl url = request.url();
        String method = request.method();
        RequestBody body = request.body();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        String versionName = "?";
        try {
            String packageName = context.getPackageName();
            // Looked up on every call; if the package is not found, the version stays ?.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version stays "?"
        }
        String userAgent = "xxx/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") AndroidXMedia3/1.1.1";
        // add appends rather than replaces, so a request that already has a user-agent ends up
        // with two.
        headersBuilder.add("user-agent", userAgent);
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        Headers headers = headersBuilder.build();
        Request newRequest = request.newBuilder().url(url).method(method, body).headers(headers).build();
        return client.newCall(newRequest);
    }
}
