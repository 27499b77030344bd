/*
 * Tests the mini player bar on the main activity, the playback service and its notification. Each
 * test launches the app in setUp, and the test object is then subscribed to the default EventBus.
 * Every StringHolder message, such as "buffering", "playing", "stopped" or "404", is appended in
 * arrival order, so tests can wait on playback changes and check their sequence. Unregistering in
 * tearDown stops a finished test from collecting events from the next one, because the default bus
 * is process-wide.
 */
package com.dravedex.malayalamfmsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.fmradio.StringHolder;
import stationserver.StationServer;

@RunWith(RobolectricTestRunner.class)
public class PlayingTest extends WithAppHost {
    private MainActivity activity;
    /**
     * Messages are kept in arrival order, so events.get(0) is the first state the bar reported.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onMessage(StringHolder event) {
        events.add(event.message);
    }

    @Before
    public void setUp() {
        activity = host.launch();
        // Registering after launch means only events caused by a test's own taps are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theStreamRequestReachesTheServerWithTheServersUserAgent() {
        host.tapStation(0);
        AppHost.waitFor(() -> MainActivity.playerClient.isPlaying());
        StationServer.Hit stream = null;
        for (StationServer.Hit hit : host.primary.hits()) {
            // Requires an exact path. The last matching request wins, and stream stays null if
            // station 101 was never requested.
            if (hit.path.equals("/newapi/stream/101")) {
                stream = hit;
            }
        }
        // The stream request carries the user agent configured for the server, not the app's own.
        assertEquals("MalayalamFM-Stand-in/1.0", stream.userAgent);
    }

    @Test
    public void theBarShowsBufferingThenPlaying() {
        host.tapStation(0);
        // the station's state arrives through the main looper, which has not run yet
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.playStopButton.getVisibility());
        AppHost.waitFor(() -> events.contains("playing"));
        // The first event after the tap is "buffering", and "playing" follows it.
        assertEquals("buffering", events.get(0));
        assertEquals("Kochi Hits FM", activity.fmRadioNameText.getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.playStopButton.getVisibility());
        assertEquals(R.drawable.pause, AppHost.iconOf(activity.playStopButton));
        // Once playing, the sliding panel is raised to its full height, panelHeightPx.
        assertEquals(activity.panelHeightPx, activity.slidingLayout.getPanelHeight());
        assertEquals("STATE_PLAYING", MainActivity.playbackStateName);
    }

    @Test
    public void anOfflineStationIsShownAsOffline() {
        host.tapStation(2);
        AppHost.waitFor(() -> events.contains("404"));
        assertEquals(View.VISIBLE, activity.stationOfflineText.getVisibility());
        assertEquals(R.drawable.play, AppHost.iconOf(activity.playStopButton));
        // Besides the offline text, the media session itself reports STATE_ERROR.
        assertEquals(PlaybackStateCompat.STATE_ERROR,
                MainActivity.playerClient.getMediaController().getPlaybackState().getState());
    }

    @Test
    public void theBarButtonStopsAndPlaysAndTappingTheBarOpensThePlayer() {
        host.tapStation(0);
        AppHost.waitFor(() -> MainActivity.playerClient.isPlaying());
        // Clearing here makes getNextStartedActivity below return the player opened by the bar
        // tap.
        shadowOf(activity).clearNextStartedActivities();
        activity.playStopButton.performClick();
        AppHost.waitFor(() -> events.contains("stopped"));
        assertEquals(R.drawable.play, AppHost.iconOf(activity.playStopButton));

        activity.playStopButton.performClick();
        AppHost.waitFor(() -> MainActivity.playerClient.isPlaying());

        activity.playerView.performClick();
        assertTrue(activity.getSharedPreferences("FmRadio2", 0).getBoolean("slideuppanelclicked", false));
        assertEquals(FmRadioPlayer_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNotificationShowsTheStationAndItsStopActionClosesTheApp() throws Exception {
        host.tapStation(0);
        AppHost.waitFor(() -> MainActivity.playerClient.isPlaying());
        // The notification is read from the service's last foreground call.
        Notification notification = shadowOf(host.service.get()).getLastForegroundNotification();
        assertEquals("Kochi Hits FM", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString());
        // The four actions, in order, are previous, pause, next and close. "close" is also
        // published as the first custom action of the playback state.
        assertEquals(4, notification.actions.length);
        assertEquals("skip_to_previous", notification.actions[0].title);
        assertEquals("pause", notification.actions[1].title);
        assertEquals("skip_to_next", notification.actions[2].title);
        assertEquals("close", notification.actions[3].title);
        assertEquals("close", MainActivity.playerClient.getMediaController().getPlaybackState()
                .getCustomActions().get(0).getAction());

        // Action 2 is skip_to_next, so playback moves from 101 to 102.
        notification.actions[2].actionIntent.send();
        AppHost.waitFor(() -> MainActivity.playerClient.isPlaying()
                && MainActivity.playerClient.getPlayingMusicItem().musicId.equals("102"));

        // Close both finishes the activity and leaves the service stopped.
        notification.actions[3].actionIntent.send();
        AppHost.waitFor(activity::isFinishing);
        assertEquals(false, host.service.get().isPlaying());
    }

    @Test
    public void backWhilePlayingKeepsPlayingBehindOtherApps() {
        host.tapStation(0);
        AppHost.waitFor(() -> MainActivity.playerClient.isPlaying());
        // Back while playing moves the task behind other apps instead of finishing it, and
        // playback continues.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertTrue(MainActivity.playerClient.isPlaying());
    }
}
