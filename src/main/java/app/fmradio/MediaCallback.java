/*
 * Mirrors media session playback states onto the main activity's mini-player and tells other
 * screens about them. A handled state may update the static MainActivity.playbackStateName. It may
 * also change the play/stop button, progress bar, rotating artwork animation or offline text, and
 * post a StringHolder carrying a short status word through the default EventBus. Only stopped,
 * paused, playing and error change the UI. Connecting and the skip states record
 * "STATE_BUFFERING", while buffering, fast-forward, rewind and none only log.
 */
package app.fmradio;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;

import com.dravedex.malayalamfmsongs.MainActivity;
import com.dravedex.malayalamfmsongs.R;

import org.greenrobot.eventbus.EventBus;

public final class MediaCallback extends MediaControllerCompat.Callback {
    public final MainActivity activity;

    public MediaCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        // getState() holds the playback state code being switched on.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_NONE :
                Log.e("MainActivity", "STATE_NONE");
                return;
            case PlaybackStateCompat.STATE_STOPPED :
                Log.e("MainActivity", "STATE_STOPPED");
                MainActivity.playbackStateName = "STATE_STOPPED";
                // Stopped and paused both cancel the rotation and reset the animation, so the next
                // start begins fresh.
                activity.playStopButton.setImageResource(R.drawable.play);
                activity.rotateAnimation.cancel();
                activity.rotateAnimation.reset();
                EventBus.getDefault().post(new StringHolder("stopped"));
                return;
            case PlaybackStateCompat.STATE_PAUSED :
                Log.e("MainActivity", "STATE_PAUSED");
                MainActivity.playbackStateName = "STATE_PAUSED";
                activity.playStopButton.setImageResource(R.drawable.play);
                activity.rotateAnimation.cancel();
                activity.rotateAnimation.reset();
                EventBus.getDefault().post(new StringHolder("paused"));
                return;
            case PlaybackStateCompat.STATE_PLAYING :
                Log.e("MainActivity", "STATE_PLAYING");
                MainActivity.playbackStateName = "STATE_PLAYING";
                // The button is shown and the progress bar hidden once playback has actually
                // started.
                activity.playStopButton.setVisibility(View.VISIBLE);
                activity.playStopButton.setImageResource(R.drawable.pause);
                activity.progressBar.setVisibility(View.GONE);
                activity.fmRadioImage.startAnimation(activity.rotateAnimation);
                EventBus.getDefault().post(new StringHolder("playing"));

                // Refreshes the artwork for the new item, then sets the sliding panel to
                // panelHeightPx.
                MainActivity.updateArtwork(activity);
                activity.slidingLayout.setPanelHeight(activity.panelHeightPx);
                return;
            case PlaybackStateCompat.STATE_FAST_FORWARDING :
                Log.e("MainActivity", "STATE_FAST_FORWARDING");
                return;
            case PlaybackStateCompat.STATE_REWINDING :
                Log.e("MainActivity", "STATE_REWINDING");
                return;
            case PlaybackStateCompat.STATE_BUFFERING :
                Log.e("MainActivity", "STATE_BUFFERING");
                return;
            case PlaybackStateCompat.STATE_ERROR :
                Log.e("MainActivity", "STATE_ERROR: " + state.getErrorMessage());
                // An error posts "404" to subscribers and is recorded as STATE_STOPPED rather than
                // as an error. The offline text is shown and the play icon restored.
                EventBus.getDefault().post(new StringHolder("404"));

                MainActivity.playbackStateName = "STATE_STOPPED";
                activity.stationOfflineText.setVisibility(View.VISIBLE);
                activity.playStopButton.setVisibility(View.VISIBLE);
                activity.playStopButton.setImageResource(R.drawable.play);
                activity.progressBar.setVisibility(View.GONE);
                return;
            case PlaybackStateCompat.STATE_CONNECTING :
                Log.e("MainActivity", "STATE_CONNECTING");
                // Connecting and every skip state are recorded as STATE_BUFFERING, although
                // STATE_BUFFERING itself only logs.
                MainActivity.playbackStateName = "STATE_BUFFERING";
                return;
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS :
                Log.e("MainActivity", "STATE_SKIPPING_TO_PREVIOUS");
                MainActivity.playbackStateName = "STATE_BUFFERING";
                return;
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT :
                Log.e("MainActivity", "STATE_SKIPPING_TO_NEXT");
                MainActivity.playbackStateName = "STATE_BUFFERING";
                return;
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM :
                Log.e("MainActivity", "STATE_SKIPPING_TO_QUEUE_ITEM");
                MainActivity.playbackStateName = "STATE_BUFFERING";
            // STATE_SKIPPING_TO_QUEUE_ITEM falls through into default, which only returns.
            default:
                return;
        }
    }
}
