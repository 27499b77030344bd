/*
 * Counts down a sleep timer for MainActivity and writes the remaining milliseconds to the FmRadio2
 * preferences on each tick. When it finishes, it clears those preferences and cancels the
 * activity's countDownTimer. It then stops and shuts down the player client, and finishes the
 * player screen and MainActivity.
 */
package app.fmradio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import com.dravedex.malayalamfmsongs.FmRadioPlayer_Activity;
import com.dravedex.malayalamfmsongs.MainActivity;

import snow.player.PlayerClient;

public final class SleepTimer extends CountDownTimer {
    public final MainActivity activity;

    public SleepTimer(MainActivity mainActivity, long millisInFuture) {
        // Ticks every 3000 ms, so a 30-minute timer (1,800,000 ms) writes its state about 600
        // times.
        super(millisInFuture, 3000L);
        this.activity = mainActivity;
    }

    // Time is up: clear the stored timer state, stop playback and close the screens.
    @Override
    public final void onFinish() {
        this.activity.isRestarting = false;
        if (this.activity.sleepDialog.isShowing()) {
            this.activity.sleepDialog.cancel();
        }
        Log.e("MainActivity", "backroundtimer finished");
        SharedPreferences.Editor edit = this.activity.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
        edit.putInt("sleeptimer_currenttime", 0);
        edit.putBoolean("sleeptimer_isrunning", false);
        edit.apply();
        CountDownTimer countDownTimer = this.activity.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        PlayerClient playerClient = MainActivity.playerClient;
        if (playerClient != null) {
            playerClient.stop();
            MainActivity.playerClient.shutdown();
        }
        Activity activity = FmRadioPlayer_Activity.instance;
        if (activity != null) {
            activity.finish();
        }
        this.activity.finish();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        Log.e("MainActivity", millisUntilFinished / 1000 + " backroundtimer");
        SharedPreferences.Editor edit = this.activity.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
        // The int holds up to 2,147,483,647 ms, about 24.8 days of remaining time.
        edit.putInt("sleeptimer_currenttime", (int)millisUntilFinished);
        edit.apply();
    }
}
