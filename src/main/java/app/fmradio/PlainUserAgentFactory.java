package app.fmradio;

import com.dravedex.malayalamfmsongs.MyPlayerService;

import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class PlainUserAgentFactory implements Call.Factory {
    public final OkHttpClient callFactory;

    public PlainUserAgentFactory(OkHttpClient client) {
        this.callFactory = client;
    }

    // Copies the request with the configured user-agent header and runs it on the client.
    @Override
    public final Call newCall(Request request) {
        OkHttpClient client = this.callFactory;
        int serviceState = MyPlayerService.state;
        new LinkedHashMap<>();
        HttpUrl url = request.url();
        String method = request.method();
        RequestBody body = request.body();
        // Tags are copied into a mutable map so that a new immutable map can be built for the
        // copied request.
        Headers.Builder headersBuilder = request.headers().newBuilder();
        String userAgent = SettingKeys.PLACEHOLDER_VALUE;
        // Adds a fixed value to the header builder copied from the request.
        headersBuilder.add("user-agent", userAgent);
        // A missing URL fails here, before any call is created.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        Headers headers = headersBuilder.build();
        byte[] bytes = okhttp3.internal.Util.EMPTY_BYTE_ARRAY;
        Request newRequest = request.newBuilder().url(url).method(method, body).headers(headers).build();
        // The final false marks this as a normal call, not a web socket. The original request is
        // never modified.
        return client.newCall(newRequest);
    }
}
