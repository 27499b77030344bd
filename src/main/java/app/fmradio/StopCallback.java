package app.fmradio;

import android.app.Activity;

import com.dravedex.malayalamfmsongs.FmRadioPlayer_Activity;
import com.dravedex.malayalamfmsongs.MainActivity;

import android.os.Bundle;

import snow.player.Player;
import snow.player.PlayerService;

/**
 * Notification action that clears the notification and closes both app screens, for the
 * notification's "STOP" button and the media session's custom "close" action.
 */
public final class StopCallback implements PlayerService.CustomAction {
    public final PlayerNotificationBuilder notification;

    public StopCallback(PlayerNotificationBuilder playerNotificationBuilder) {
        this.notification = playerNotificationBuilder;
    }

    @Override
    public final void doAction(Player player, Bundle extras) {
        this.notification.shutdown();
        Activity playerActivity = FmRadioPlayer_Activity.instance;
        if (playerActivity != null) {
            playerActivity.finish();
        }
        // Each screen is finished only if its static instance is set, so a screen that is already
        // gone is skipped.
        Activity mainActivity = MainActivity.instance;
        if (mainActivity != null) {
            mainActivity.finish();
        }
    }
}
