/*
 * Starts or stops the sleep timer when its button is clicked, deciding which from the
 * sleeptimer_isrunning preference rather than from in-memory state. Starting needs a duration
 * already picked in the radio group. It saves the duration, the running flag and the option index,
 * shows a countdown to the end time, locks the radio buttons and starts a SleepTimer kept on the
 * activity. Stopping cancels that timer, clears the selection, writes the stopped state back and
 * unlocks the buttons.
 */
package app.fmradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dravedex.malayalamfmsongs.MainActivity;
import com.dravedex.malayalamfmsongs.R;

import java.util.concurrent.TimeUnit;

public final class SleepTimerToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public SleepTimerToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences prefs = this.activity.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
        // The preference is copied into the activity field on every click, so a running flag saved
        // earlier still routes to the stop branch.
        this.activity.isSleepTimerRunning = prefs.getBoolean("sleeptimer_isrunning", false);
        if (this.activity.isSleepTimerRunning) {
            // The null check covers a running flag with no timer object on the activity.
            if (this.activity.countDownTimer != null) this.activity.countDownTimer.cancel();
            this.activity.countdownTimerText.setVisibility(View.GONE);
            this.activity.timerText.setVisibility(View.VISIBLE);
            this.activity.radioGroup.clearCheck();
            Toast.makeText(this.activity, "Sleep Timer Stopped", Toast.LENGTH_SHORT).show();
            SharedPreferences.Editor editor = this.activity.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
            editor.putInt("sleeptimer_currenttime", 0);
            editor.putBoolean("sleeptimer_isrunning", false);
            // -1 marks that no option is saved.
            editor.putInt("sleeptimer_radiobuttonID", -1);
            editor.apply();
            this.activity.startTimerButton.setText("Start Timer");
            this.activity.startTimerButton.setTextColor(this.activity.getResources().getColor(R.color.white));
            // Every child of the group is cast to RadioButton, so the group must contain only
            // radio buttons.
            for (int j = 0; j < this.activity.radioGroup.getChildCount(); j++) {
                ((RadioButton) this.activity.radioGroup.getChildAt(j)).setEnabled(true);
            }
        } else if (this.activity.sleepTimeMs == 0) {
            Toast.makeText(this.activity, "Select Time", Toast.LENGTH_SHORT).show();
        } else {
            // Example: 1,800,000 ms converts to 30, so the toast reads 30 Minutes.
            Toast.makeText(this.activity, "FM will be Stopped after " + TimeUnit.MILLISECONDS.toMinutes(this.activity.sleepTimeMs) + " Minutes", Toast.LENGTH_SHORT).show();
            SharedPreferences.Editor editor2 = this.activity.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
            editor2.putInt("sleeptimer_finaltime", this.activity.sleepTimeMs);
            editor2.putBoolean("sleeptimer_isrunning", true);
            editor2.putInt("sleeptimer_radiobuttonID", this.activity.sleepOptionIndex);
            editor2.apply();
            this.activity.timerText.setVisibility(View.GONE);
            this.activity.countdownTimerText.setVisibility(View.VISIBLE);
            // The countdown gets an absolute wall-clock end time: the current time plus the
            // duration.
            this.activity.countdownTimerText.setEndTime(System.currentTimeMillis() + this.activity.sleepTimeMs);
            this.activity.startTimerButton.setText("Stop Timer");
            this.activity.startTimerButton.setTextColor(this.activity.getResources().getColor(R.color.red));
            // Locks the options while the timer runs, so the chosen duration cannot change
            // mid-count.
            for (int i = 0; i < this.activity.radioGroup.getChildCount(); i++) {
                ((RadioButton) this.activity.radioGroup.getChildAt(i)).setEnabled(false);
            }
            // The started timer is kept so the stop branch can cancel it.
            this.activity.countDownTimer = new SleepTimer(this.activity, this.activity.sleepTimeMs).start();
            Log.e("MainActivity", "onClick:radiobuttonID " + this.activity.sleepOptionIndex);
            Log.e("MainActivity", "onClick: sleeptimer_time: " + this.activity.sleepTimeMs);
        }
    }
}
