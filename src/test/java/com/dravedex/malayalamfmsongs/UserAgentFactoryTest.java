/*
 * Checks the User-Agent header that each Call.Factory wrapper adds to requests. Each test starts a
 * StationServer at the address in the FMRADIO_PRIMARY_URL environment variable and sends one
 * post_hits request through the factory under test. It then reads the agent recorded on the
 * server's last hit. The server is stopped after every test.
 */
package com.dravedex.malayalamfmsongs;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.fmradio.ExoPlayerUserAgentFactory;
import app.fmradio.PlainUserAgentFactory;
import app.fmradio.ServerSettings;
import app.fmradio.UserAgentFactory;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stationserver.StationServer;

@RunWith(RobolectricTestRunner.class)
public class UserAgentFactoryTest {
    private StationServer server;
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        // FMRADIO_PRIMARY_URL must be set, and it must end with a slash, because paths are
        // appended to it directly.
        server = StationServer.start(System.getenv("FMRADIO_PRIMARY_URL"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String userAgentSentBy(Call.Factory factory) throws Exception {
        Request request = new Request.Builder().url(System.getenv("FMRADIO_PRIMARY_URL") + "post_hits.php?postid=7").build();
        try (Response response = factory.newCall(request).execute()) {
            // Try-with-resources closes the response, and the body must read "ok".
            assertEquals("ok", response.body().string());
        }
        List<StationServer.Hit> hits = server.hits();
        // The postid check confirms that the last recorded hit is this request and not an earlier
        // one.
        assertEquals("7", hits.get(hits.size() - 1).query.get("postid"));
        return hits.get(hits.size() - 1).userAgent;
    }

    @Test
    public void plainFactorySendsTheServersUserAgent() throws Exception {
        // AGENT is a static field, so the value stays set for later tests in the same run.
        ServerSettings.AGENT = "Server-Agent/2";
        assertEquals("Server-Agent/2", userAgentSentBy(new PlainUserAgentFactory(client)));
    }

    @Test
    public void appFactorySendsTheAppVersion() throws Exception {
        // This factory's agent is built from the app version and the Android release, followed by
        // the Media3 library tag.
        assertEquals("xxx/1.0 (Linux;Android " + Build.VERSION.RELEASE + ") AndroidXMedia3/1.1.1",
                userAgentSentBy(new UserAgentFactory(RuntimeEnvironment.getApplication(), client)));
    }

    @Test
    public void exoPlayerFactorySendsTheServicesAppName() throws Exception {
        // The created service is passed as both constructor arguments, and its app name leads the
        // agent string.
        MyPlayerService service = Robolectric.buildService(MyPlayerService.class).create().get();
        assertEquals("Malayalam FM Songs/1.0 (Linux:Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.16.2",
                userAgentSentBy(new ExoPlayerUserAgentFactory(service, service, client)));
    }
}
