/*
 * Exercises the full-screen player activity under Robolectric, using the shared host from
 * WithAppHost. Most tests launch the main activity, tap a station in the first category list and
 * take the player activity that the tap started. Assertions read the player's widgets, the static
 * playerClient on MainActivity, the "FmRadio2" preferences, the favourites table and the requests
 * that the primary station server recorded. In these tests, positions 0, 1 and 2 play stations
 * 101, 102 and 103, and station 103 goes offline. The helpers favouriteRows and lastHit depend on
 * main, which is set by openPlayer or by a direct launch.
 */
package com.dravedex.malayalamfmsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.fmradio.FavoriteFragment;
import app.fmradio.StringHolder;
import database.DatabaseHelper;
import snow.player.ui.equalizer.EqualizerActivity;
import stationserver.StationServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest extends WithAppHost {
    /**
     * Set by openPlayer or host.launch. It serves as the database context in favouriteRows and as
     * the application whose service bindings are counted.
     */
    private MainActivity main;

    /** Launches the app, taps the station at position of the first category and opens the player. */
    private FmRadioPlayer_Activity openPlayer(int position) {
        main = host.launch();
        host.tapStation(position);
        FmRadioPlayer_Activity player = host.openStarted(main, FmRadioPlayer_Activity.class);
        // The title is filled in asynchronously, so returning any earlier would let callers read
        // an empty title.
        AppHost.waitFor(() -> player.radioTitleView.getText().length() > 0);
        return player;
    }

    private int favouriteRows() {
        // Try-with-resources closes the cursor before the helper. Every row of FmRadio2 is
        // counted, and the table holds the favourites, so a single station gives 0 or 1.
        try (DatabaseHelper db = new DatabaseHelper(main); Cursor c = db.query("SELECT * FROM FmRadio2")) {
            return c.getCount();
        }
    }

    /**
     * Returns the latest recorded request whose path ends with the given suffix, or null when none
     * matches. A suffix match ignores any path prefix such as "/newapi".
     */
    private StationServer.Hit lastHit(String path) {
        StationServer.Hit found = null;
        for (StationServer.Hit hit : host.primary.hits()) {
            if (hit.path.endsWith(path)) {
                // Each match overwrites the previous one instead of breaking out of the loop, so
                // the last hit in the server's order wins.
                found = hit;
            }
        }
        return found;
    }

    @Test
    public void showsTheStationFollowsThePlayerAndSkipsToTheNext() {
        FmRadioPlayer_Activity player = openPlayer(0);
        assertEquals("Kochi Hits FM", player.radioTitleView.getText().toString());
        // The button is hidden while the progress bar shows buffering, so the icon is read only
        // once the button is visible.
        AppHost.waitFor(() -> player.playStopButton.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.pause, AppHost.iconOf(player.playStopButton));
        assertEquals(View.INVISIBLE, player.progressBar.getVisibility());

        // A click while playing stops the stream, and the icon then flips from pause to play.
        player.playStopButton.performClick();
        AppHost.waitFor(() -> AppHost.iconOf(player.playStopButton) == R.drawable.play);

        // Next switches the client to station 102 and finishes this screen. Previous still reaches
        // the client afterwards and steps back to 101.
        player.nextButton.performClick();
        assertEquals("102", MainActivity.playerClient.getPlayingMusicItem().musicId);
        assertTrue(player.isFinishing());
        player.previousButton.performClick();
        assertEquals("101", MainActivity.playerClient.getPlayingMusicItem().musicId);
        // the finished screen lets go of its binding to the player
        int bindings = shadowOf(main.getApplication()).getBoundServiceConnections().size();
        // The count is taken before closing, so the difference of exactly one shows that this
        // screen held one binding.
        host.close(player);
        assertEquals(bindings - 1, shadowOf(main.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheStation() {
        FmRadioPlayer_Activity player = openPlayer(0);
        assertEquals(R.drawable.favourite_off, AppHost.iconOf(player.favoriteButton));
        player.favoriteButton.performClick();
        // The click writes to the table synchronously, because the row is counted without waiting.
        assertEquals(1, favouriteRows());
        assertEquals(R.drawable.favourite_on, AppHost.iconOf(player.favoriteButton));

        // Page 0 is the favourites tab. Its list reloads asynchronously, hence the wait.
        FavoriteFragment favourites = host.page(0);
        AppHost.waitFor(() -> favourites.songs.size() == 1);
        assertEquals("Kochi Hits FM", favourites.songs.get(0).title);

        player.favoriteButton.performClick();
        assertEquals(0, favouriteRows());
        assertEquals(R.drawable.favourite_off, AppHost.iconOf(player.favoriteButton));
    }

    @Test
    public void anOfflineStationIsRetriedOnceThenOfferedRetryAndReport() {
        FmRadioPlayer_Activity player = openPlayer(2);
        AppHost.waitFor(() -> player.offlineStatusView.getVisibility() == View.VISIBLE);
        // A retryCount of 1 means the one automatic retry has been used. Together with the first
        // request, that makes the two stream requests counted below.
        assertEquals(1, player.retryCount);
        int streamRequests = 0;
        for (StationServer.Hit hit : host.primary.hits()) {
            streamRequests += hit.path.endsWith("/stream/103") ? 1 : 0;
        }
        assertEquals(2, streamRequests);
        assertEquals(View.VISIBLE, player.reportButton.getVisibility());
        assertEquals(View.VISIBLE, player.retryButton.getVisibility());

        player.reportButton.performClick();
        // The report is posted in the background, so lastHit is polled until it appears. The query
        // carries the station name and its stream URL.
        AppHost.waitFor(() -> lastHit("/errorreport.php") != null);
        assertEquals("Kozhikode Melody", lastHit("/errorreport.php").query.get("name"));
        assertEquals("http://127.0.0.1:18431/newapi/stream/103", lastHit("/errorreport.php").query.get("url"));

        player.retryButton.performClick();
        // The offline text hides as soon as retry is clicked, before the new request completes.
        assertEquals(View.INVISIBLE, player.offlineStatusView.getVisibility());
        // a second 404 goes straight to the offline state
        AppHost.waitFor(() -> player.offlineStatusView.getVisibility() == View.VISIBLE);
        // The count stays at 1, showing that the manual retry does not earn another automatic one.
        assertEquals(1, player.retryCount);
    }

    @Test
    public void openingSendsAHitForTheStation() {
        openPlayer(1);
        AppHost.waitFor(() -> lastHit("/post_hits.php") != null);
        // Position 1 is station 102, which is sent as postid.
        assertEquals("102", lastHit("/post_hits.php").query.get("postid"));
    }

    @Test
    public void theReviewDialogShowsAfterTheGivenNumberOfOpens() {
        main = host.launch();
        // The announcements counter is preset before the tap, so this open brings up the review
        // dialog. The positive button later resets the counter to 0.
        main.getSharedPreferences("FmRadio2", 0).edit().putInt("announcements", 3).apply();
        host.tapStation(0);
        FmRadioPlayer_Activity player = host.openStarted(main, FmRadioPlayer_Activity.class);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enjoying the app?", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the store intent started by the button get recorded before
        // it is read.
        AppHost.idle();
        Intent store = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dravedex.malayalamfmsongs.review", store.getDataString());
        assertEquals(0, player.getSharedPreferences("FmRadio2", 0).getInt("announcements", -1));
    }

    @Test
    public void backCountsTowardsTheInterstitialAndLeaves() {
        FmRadioPlayer_Activity player = openPlayer(0);
        player.onBackPressed();
        // One back press raises popcount from 0 to 1 and then finishes the screen.
        assertEquals(1, player.getSharedPreferences("FmRadio2", 0).getInt("popcount", 0));
        assertTrue(player.isFinishing());
    }

    @Test
    public void theEqualizerButtonOpensTheEqualizerWhoseSwitchTurnsEffectsOn() {
        FmRadioPlayer_Activity player = openPlayer(0);
        player.equalizerButton.performClick();
        EqualizerActivity equalizer = host.openStarted(player, EqualizerActivity.class);
                // The switch is found by walking the content view tree rather than by an id.
                View root = equalizer.findViewById(android.R.id.content);
        SwitchCompat sw = findSwitch(root);
        assertNotNull(sw);
        // The switch is disabled until the equalizer is ready, so it is checked only once it is
        // enabled.
        AppHost.waitFor(sw::isEnabled);
        sw.setChecked(true);
        assertTrue(MainActivity.playerClient.isAudioEffectEnabled());

        // A pause and resume makes the screen re-read the effect state. With effects on, the
        // button is tinted orange2 in SRC_ATOP mode.
        player.onPause();
        player.onResume();
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(player, R.color.orange2), PorterDuff.Mode.SRC_ATOP),
                player.equalizerButton.getColorFilter());
    }

    /**
     * Depth-first, pre-order search that returns the first SwitchCompat reached, or null when the
     * tree holds none.
     */
    private static SwitchCompat findSwitch(View view) {
        if (view instanceof SwitchCompat) {
            return (SwitchCompat) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwitchCompat found = findSwitch(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickingAThemeColourAppliesItHereAndOnTheMainScreen() {
        FmRadioPlayer_Activity player = openPlayer(0);
        player.themeButton.performClick();
        RecyclerView palette = ShadowDialog.getLatestDialog().findViewById(R.id.color_palette);
        // The palette has 15 swatches. The current theme, position 0 by default, carries the check
        // mark, and position 2 is blank.
        AppHost.waitFor(() -> palette.getChildCount() == 15);
        assertEquals("\u2713", ((TextView) palette.getChildAt(0)).getText().toString());
        assertEquals("", ((TextView) palette.getChildAt(2)).getText().toString());

        palette.getChildAt(2).performClick();
        // Picking swatch 2 saves themeposition 2 and recolours this toolbar at once.
        assertEquals(2, player.getSharedPreferences("FmRadio2", 0).getInt("themeposition", -1));
        assertEquals(Color.parseColor("#3f51b5"), ((ColorDrawable) player.toolbar.getBackground()).getColor());

        // The main screen is cycled through pause, stop, restart and resume so that it applies the
        // saved theme when it comes back.
        host.main.pause().stop().restart().resume();
        assertEquals(Color.parseColor("#3f51b5"), ((ColorDrawable) main.toolbar.getBackground()).getColor());
    }

    @Test
    public void aSecondFourOhFourGoesStraightOffline() {
        FmRadioPlayer_Activity player = openPlayer(0);
        // Marking the retry as already spent makes the posted "404" switch to the offline state
        // synchronously, with no wait needed.
        player.retryCount = 1;
        EventBus.getDefault().post(new StringHolder("404"));
        assertEquals(View.VISIBLE, player.offlineStatusView.getVisibility());
    }

    @Test
    public void openedFromTheBarItShowsThePlayingStateAtOnce() {
        main = host.launch();
        host.tapStation(0);
        AppHost.waitFor(() -> MainActivity.playerClient.isPlaying());
        // Clearing the queue makes openStarted pick up the player started by the bar tap, not one
        // started by the station tap.
        shadowOf(main).clearNextStartedActivities();
        main.playerView.performClick();
        FmRadioPlayer_Activity player = host.openStarted(main, FmRadioPlayer_Activity.class);
        AppHost.waitFor(() -> player.playStopButton.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.pause, AppHost.iconOf(player.playStopButton));
        // The bar tap sets slideuppanelclicked to true, as the playing test shows. Once this
        // player screen is open, the flag reads false.
        assertEquals(false, player.getSharedPreferences("FmRadio2", 0).getBoolean("slideuppanelclicked", true));
    }

    @Test
    public void theEqualizerButtonOpensTheSystemPanelWhenOneResolves() {
        FmRadioPlayer_Activity player = openPlayer(0);
        Intent panel = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.effects";
        info.activityInfo.name = "Panel";
        // Registering a resolvable handler for the audio-effect panel intent makes the button
        // start that panel instead of the app's own equalizer.
        shadowOf(player.getPackageManager()).addResolveInfoForIntent(panel, info);
        player.equalizerButton.performClick();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, shadowOf(player).getNextStartedActivity().getAction());
    }
}
