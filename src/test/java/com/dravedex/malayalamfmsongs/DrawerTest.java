/*
 * Robolectric tests of the navigation drawer: the sleep-timer dialog, the three switches that
 * relaunch MainActivity, the page, share and review items, and exit. Each test starts from a
 * MainActivity launched by the inherited host. Drawer items are fired through the menu, and the
 * main looper is then run so their posted work takes effect. Activities they start are opened with
 * host.openStarted, and the timer tests move the looper's clock forward by minutes instead of
 * waiting.
 */
package com.dravedex.malayalamfmsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends WithAppHost {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = host.launch();
    }


    /**
     * Fires the menu item's action as a tap would, then idles the main looper for 300 ms. This
     * lets any work the item posts run before the test looks.
     */
    private void select(int itemId) {
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * The switches live in each menu item's action view, so they are found there by their own ids.
     */
    private SwitchCompat drawerSwitch(int itemId, int switchId) {
        return activity.navigationView.getMenu().findItem(itemId).getActionView().findViewById(switchId);
    }

    /** The app as relaunched by a switch, once its tabs show. */
    private MainActivity relaunched() {
        MainActivity again = host.openStarted(activity, MainActivity.class);
        AppHost.waitFor(() -> again.tabLayout.getTabCount() > 0);
        return again;
    }

    /**
     * Plays through the real service: taps the first tile of the first category and waits until
     * the static player client reports playback.
     */
    private void playFirstStation() {
        host.tapStation(0);
        AppHost.waitFor(() -> MainActivity.playerClient.isPlaying());
    }

    @Test
    public void theSleepTimerStopsThePlayerAndClosesTheAppWhenTimeIsUp() {
        playFirstStation();
        select(R.id.sleeptimer);
        assertTrue(activity.sleepDialog.isShowing());
        activity.radioGroup.getChildAt(0).performClick();
        assertEquals("00:10:00", activity.timerText.getText().toString());

        activity.startTimerButton.performClick();
        assertEquals("Stop Timer", activity.startTimerButton.getText().toString());
        assertEquals(View.VISIBLE, activity.countdownTimerText.getVisibility());
        assertFalse(((RadioButton) activity.radioGroup.getChildAt(3)).isEnabled());
        // The pattern allows up to ten seconds to have passed since the start, from 10:00 down to
        // 09:50.
        assertTrue(activity.countdownTimerText.getText().toString().matches("00:(10:00|09:5[0-9])"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(MainActivity.playerClient.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        assertTrue(activity.isFinishing());
        assertFalse(host.service.get().isPlaying());
    }

    @Test
    public void stoppingTheSleepTimerCancelsIt() {
        playFirstStation();
        select(R.id.sleeptimer);
        activity.radioGroup.getChildAt(1).performClick();
        activity.startTimerButton.performClick();
        // The second click on the same button stops the timer the first click started.
        activity.startTimerButton.performClick();
        assertEquals("Start Timer", activity.startTimerButton.getText().toString());
        assertEquals(View.GONE, activity.countdownTimerText.getVisibility());
        // Idling 25 minutes shows the cancelled timer never fires: the activity stays open and
        // playback goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25));
        assertFalse(activity.isFinishing());
        assertTrue(MainActivity.playerClient.isPlaying());

        activity.closeSleepButton.performClick();
        assertFalse(activity.sleepDialog.isShowing());
    }

    @Test
    public void startingWithoutADurationAsksForOne() {
        select(R.id.sleeptimer);
        activity.startTimerButton.performClick();
        // With no choice made, the click starts nothing: the label stays Start Timer and no
        // CountDownTimer is created.
        assertEquals("Start Timer", activity.startTimerButton.getText().toString());
        assertEquals(null, activity.countDownTimer);
    }

    @Test
    public void theFavouritesFirstSwitchRelaunchesOnTheFavouritesTab() {
        // Checking the switch writes favouriteswitch to the FmRadio2 preferences at once, and the
        // relaunched activity opens on page 0.
        drawerSwitch(R.id.favouriteswitch, R.id.layout_switch_favouriteswitch).setChecked(true);
        assertTrue(activity.getSharedPreferences("FmRadio2", 0).getBoolean("favouriteswitch", false));
        assertEquals(0, relaunched().viewPager.getCurrentItem());
    }

    @Test
    public void theDarkModeSwitchRelaunchesInTheDarkTheme() {
        drawerSwitch(R.id.darkmode, R.id.layout_switch_darkmode).setChecked(true);
        // The toolbar turns black before the relaunch and is black again in the new activity. The
        // last check reads the switch from the original activity's drawer.
        assertEquals(Color.BLACK, ((ColorDrawable) activity.toolbar.getBackground()).getColor());
        MainActivity again = relaunched();
        assertEquals(Color.BLACK, ((ColorDrawable) again.toolbar.getBackground()).getColor());
        assertTrue(drawerSwitch(R.id.darkmode, R.id.layout_switch_darkmode).isChecked());
    }

    @Test
    public void theLandscapeSwitchRelaunchesInLandscape() {
        drawerSwitch(R.id.landscapswitch, R.id.layout_switch_landscapswitch).setChecked(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, relaunched().getRequestedOrientation());
    }

    @Test
    public void thePageItemsOpenTheirPagesAndAboutOpensAbout() {
        String[] pages = {"terms", "privacy", "privacya", "contacts", "contacta"};
        int[] items = {R.id.terms, R.id.privacy, R.id.privacya, R.id.contacts, R.id.contacta};
        for (int i = 0; i < pages.length; i++) {
            select(items[i]);
            // peek rather than get leaves the intent queued, so openStarted can take it next; each
            // item sends its own name in the "from" extra.
            assertEquals(pages[i], shadowOf(activity).peekNextStartedActivity().getStringExtra("from"));
            PrivacyPolicy_Activity page = host.openStarted(activity, PrivacyPolicy_Activity.class);
            assertFalse(page.isFinishing());
            assertTrue(((TextView) page.findViewById(R.id.page_text)).getText().length() > 0);
        }
        select(R.id.about);
        assertNotNull(host.openStarted(activity, About_Activity.class));
    }

    @Test
    public void shareSendsTheShareTextAndReviewOpensTheStore() {
        select(R.id.share);
        // Share sends ACTION_SEND with text that starts with the app title and a blank line;
        // review opens a market URI for this package.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Malayalam FM Songs\n\nListen to"));

        select(R.id.review);
        assertEquals("market://details?id=com.dravedex.malayalamfmsongs", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitShowsTheExitDialog() {
        select(R.id.exit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
