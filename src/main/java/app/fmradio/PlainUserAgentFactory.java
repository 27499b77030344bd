package app.fmradio;

import com.dravedex.malayalamfmsongs.MyPlayerService;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PlainUserAgentFactory implements ae.e_2.a_2 {
    public final ae.w_2 callFactory;

    public PlainUserAgentFactory(ae.w_2 client) {
        this.callFactory = client;
    }

    // Copies the request with the configured user-agent header and runs it on the client.
    @Override
    public final ae.e_2 a(ae.y_2 request) {
        ae.w_2 client = this.callFactory;
        int serviceState = MyPlayerService.state;
        new LinkedHashMap<>();
        ae.t_2 url = request.a;
        String method = request.b;
        aa.a_2 body = request.d;
        // Tags are copied into a mutable map so that a new immutable map can be built for the
        // copied request.
        Map tags = (LinkedHashMap) (request.e.isEmpty() ? new LinkedHashMap<>() : yc.p_2.y(request.e));
        ae.s_2.a_2 headersBuilder = request.c.i();
        String userAgent = SettingKeys.PLACEHOLDER_VALUE;
        // Adds a fixed value to the header builder copied from the request.
        headersBuilder.a("user-agent", userAgent);
        // A missing URL fails here, before any call is created.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        ae.s_2 headers = headersBuilder.c();
        byte[] bytes = be.c_2.a;
        Map immutableTags;
        // An empty tag map uses a shared empty constant; otherwise a defensive unmodifiable copy
        // is made.
        if (tags.isEmpty()) {
            immutableTags = yc.l_2.x;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        }
        ae.y_2 newRequest = new ae.y_2(url, method, headers, body, immutableTags);
        // The final false marks this as a normal call, not a web socket. The original request is
        // never modified.
        return new ee.e_2(client, newRequest, false);
    }
}
