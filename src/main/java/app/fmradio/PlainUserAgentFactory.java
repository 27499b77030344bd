package app.fmradio;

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
        HttpUrl url = request.url();
        String method = request.method();
        RequestBody body = request.body();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        String userAgent = ServerSettings.AGENT;
        // Adds a fixed value to the header builder copied from the request.
        headersBuilder.add("user-agent", userAgent);
        // A missing URL fails here, before any call is created.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        Headers headers = headersBuilder.build();
        Request newRequest = request.newBuilder().url(url).method(method, body).headers(headers).build();
        // The copy runs as a normal call, not a web socket. The original request is never modified.
        return client.newCall(newRequest);
    }
}
