/*
 * Builds the playback notification for the player service. onInit runs first and creates two
 * pending intents: one opens MainActivity, and the other is the STOP action backed by
 * StopCallback. onBuildNotification reuses both each time it rebuilds the notification with its
 * four buttons. onBuildMediaStyle picks which of those buttons stay visible when the notification
 * is collapsed.
 */
package app.fmradio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dravedex.malayalamfmsongs.MainActivity;
import com.dravedex.malayalamfmsongs.R;

import snow.player.PlaybackState;
import snow.player.PlayerService;

public final class PlayerNotificationBuilder extends PlayerService.MediaNotificationView {
    public PendingIntent openAppIntent;
    public PendingIntent stopIntent;

    @Override
    public final void onInit(Context context) {
        super.onInit(context);
        Intent intent = new Intent(getContext(), MainActivity.class);
        // Bring back the running MainActivity instead of starting another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Android 12 and later require a mutability flag on the pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Both branches use request code 0, so a matching pending intent for MainActivity is
            // reused rather than created anew.
            this.openAppIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            this.openAppIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Notification "STOP" action: StopCallback clears the notification and finishes both
        // screens.
        StopCallback stopCallback = new StopCallback(this);
        this.stopIntent = buildCustomAction("STOP", stopCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the system media controls take their buttons from the media session
            // rather than the notification actions, so close is also registered there with the
            // same callback.
            registerMediaCustomAction("close", "close", R.drawable.close, stopCallback);
        }
    }

    @Override
    public final void onBuildNotification(NotificationCompat.Builder notificationCompatBuilder) {
        notificationCompatBuilder.addAction(R.drawable.skip_previous, "skip_to_previous", doSkipToPrevious());
        boolean isPlaying = false;
        // Only PLAYING shows pause; every other state, such as paused or stopped, shows play, and
        // both buttons toggle through doPlayPause.
        if (getPlaybackState() == PlaybackState.PLAYING) {
            isPlaying = true;
        }
        if (isPlaying) {
            notificationCompatBuilder.addAction(R.drawable.pause, "pause", doPlayPause());
        } else {
            notificationCompatBuilder.addAction(R.drawable.play, "play", doPlayPause());
        }
        notificationCompatBuilder.addAction(R.drawable.skip_next, "skip_to_next", doSkipToNext());
        // The button order sets the indices used in onBuildMediaStyle: 0 previous, 1 play/pause, 2 next, 3 close.
        notificationCompatBuilder.addAction(R.drawable.close, "close", this.stopIntent);
        notificationCompatBuilder.setContentIntent(this.openAppIntent);
    }

    @Override
    public final void onBuildMediaStyle(androidx.media.app.NotificationCompat.MediaStyle style) {
        style.setShowActionsInCompactView(1, 3);
    }

}
