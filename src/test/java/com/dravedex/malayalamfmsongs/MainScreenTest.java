/*
 * Robolectric tests of how the main screen loads from the local station servers. They cover tabs
 * built from the server's categories, switching to the fallback host when the primary is down, and
 * the retry path when both are down. They also cover the update dialog driven by the server's
 * version setting and the exit dialog on back. Each test sets server state through the inherited
 * host before launch, then checks the views and the requests each server recorded.
 */
package com.dravedex.malayalamfmsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends WithAppHost {



    @Test
    public void showsOneTabPerCategoryFromTheServer() {
        // Five tabs with Favourites at 0. The pager starts on 1, the first category, and the
        // sliding player panel has no height while nothing plays.
        MainActivity activity = host.launch();
        assertEquals(5, activity.tabLayout.getTabCount());
        assertEquals("Favourites", activity.tabLayout.getTabAt(0).getText());
        assertEquals("News and talk", activity.tabLayout.getTabAt(2).getText());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.GONE, activity.loadingText.getVisibility());
        assertEquals(View.VISIBLE, activity.coordinatorLayout.getVisibility());
        assertEquals(0, activity.slidingLayout.getPanelHeight());
        // The first request to the primary goes to fmapi.php and carries the key local-test-key in
        // its query.
        assertTrue(host.primary.hits().get(0).path.endsWith("/fmapi.php"));
        assertEquals("local-test-key", host.primary.hits().get(0).query.get("key"));
    }

    @Test
    public void fallsBackToTheSecondHostWhenTheFirstFails() {
        host.primary.setDown(true);
        MainActivity activity = host.launch();
        assertEquals(5, activity.tabLayout.getTabCount());
        // With the primary down, the categories still arrive, and the fallback records a request
        // under /newapi/fmapi.php.
        assertEquals("/newapi/fmapi.php", host.fallback.hits().get(0).path);
    }

    @Test
    public void showsRetryWhenBothHostsFailAndRetryLoadsAgain() {
        host.primary.setDown(true);
        host.fallback.setDown(true);
        MainActivity activity = host.launch();
        // With both hosts down, the message and the retry button show and no tabs are built.
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
        assertEquals("The server could not be found. Please try again after some time!!", activity.loadingText.getText().toString());
        assertEquals(0, activity.tabLayout.getTabCount());

        host.fallback.setDown(false);
        // Only the fallback is brought back, so the retry succeeds through it; the button then
        // becomes INVISIBLE rather than GONE.
        activity.retryButton.performClick();
        AppHost.waitFor(() -> activity.tabLayout.getTabCount() == 5);
        assertEquals(View.INVISIBLE, activity.retryButton.getVisibility());
    }

    @Test
    public void showsTheUpdateDialogWhenTheServerVersionDiffers() throws Exception {
        // A server version of "11" that differs from the app's own is enough to show the update
        // dialog at launch.
        host.primary.setSetting("version", "11");
        host.launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update Available. Update Your app now", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void noUpdateDialogWhenTheVersionsMatch() {
        host.launch();
        // With the default server settings no dialog of any kind is shown at launch.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backShowsTheExitDialogAndExitLeaves() {
        MainActivity activity = host.launch();
        // Back asks before leaving: confirming with the positive button finishes the activity once
        // the main looper has run.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit App", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(activity.isFinishing());
    }
}
