package com.dravedex.malayalamfmsongs;

import app.fmradio.ExoPlayerUserAgentFactory;
import app.fmradio.PlainUserAgentFactory;
import app.fmradio.PlayerNotificationBuilder;
import app.fmradio.ServerSettings;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import snow.player.PlayerService;

/**
 * The app's player service: stations are opened with the user agent that the server's
 * setting_ag names, or, while the server has named none, with the app's own; the notification is
 * PlayerNotificationBuilder's.
 */
public class MyPlayerService extends PlayerService {
    public String appName;

    @Override
    public void onCreate() {
        // Set before super.onCreate, so it is ready for any hook the base class calls from there.
        appName = getString(R.string.app_name);
        super.onCreate();
    }

    @Override
    protected Call.Factory onCreateCallFactory() {
        // One client is shared by every call this factory makes.
        final OkHttpClient client = new OkHttpClient();
        // AGENT is checked on every request, so a server answer that arrives later applies from
        // the next request on.
        return request -> ("xxx".equals(ServerSettings.AGENT)
                ? new ExoPlayerUserAgentFactory(this, this, client)
                : new PlainUserAgentFactory(client)).newCall(request);
    }

    @Override
    protected NotificationView onCreateNotificationView() {
        return new PlayerNotificationBuilder();
    }
}
