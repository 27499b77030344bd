/*
 * Turns the checked option of the sleep-timer radio group into a duration on the main activity.
 * The option is found by its child position, not its id, so the order of buttons in the layout
 * decides the time. Positions 0 to 7 map to 10 through 120 minutes, and the label and the
 * millisecond value are always set together.
 */
package app.fmradio;

import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.dravedex.malayalamfmsongs.MainActivity;

public final class SleepTimerChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final MainActivity activity;

    public SleepTimerChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // A cleared group reports id -1. findViewById returns null for that id and
        // indexOfChild(null) gives -1, so clearing lands in the last branch and resets the time to
        // 0.
        View checkedView = this.activity.radioGroup.findViewById(checkedId);
        int idx = this.activity.radioGroup.indexOfChild(checkedView);
        Log.e("MainActivity", "onCheckedChanged: " + idx);
        this.activity.sleepOptionIndex = idx;
        if (idx == 0) {
            this.activity.timerText.setText("00:10:00");
            this.activity.sleepTimeMs = 10 * 60 * 1000;
        } else if (idx == 1) {
            this.activity.timerText.setText("00:20:00");
            this.activity.sleepTimeMs = 20 * 60 * 1000;
        } else if (idx == 2) {
            this.activity.timerText.setText("00:30:00");
            this.activity.sleepTimeMs = 30 * 60 * 1000;
        } else if (idx == 3) {
            this.activity.timerText.setText("00:40:00");
            this.activity.sleepTimeMs = 40 * 60 * 1000;
        } else if (idx == 4) {
            this.activity.timerText.setText("00:50:00");
            this.activity.sleepTimeMs = 50 * 60 * 1000;
        } else if (idx == 5) {
            this.activity.timerText.setText("01:00:00");
            this.activity.sleepTimeMs = 60 * 60 * 1000;
        } else if (idx == 6) {
            this.activity.timerText.setText("01:30:00");
            // Example: position 6 gives 90 * 60 * 1000 = 5,400,000 ms; the largest value,
            // 7,200,000 ms, fits in an int.
            this.activity.sleepTimeMs = 90 * 60 * 1000;
        } else if (idx == 7) {
            this.activity.timerText.setText("02:00:00");
            this.activity.sleepTimeMs = 120 * 60 * 1000;
        } else {
            this.activity.timerText.setText("00:00:00");
            this.activity.sleepTimeMs = 0;
        }
    }
}
