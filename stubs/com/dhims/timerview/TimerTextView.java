/*
 * Stand-in for the TimerTextView library (not served): while visible it shows, once a second, the
 * time left until its end time as hh:mm:ss.
 */
package com.dhims.timerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class TimerTextView extends TextView {
    private long endTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, endTime - System.currentTimeMillis()) / 1000;
            setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            if (left > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEndTime(long endTimeMillis) {
        endTime = endTimeMillis;
        restart();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void restart() {
        removeCallbacks(tick);
        if (getVisibility() == View.VISIBLE && endTime != 0) {
            tick.run();
        }
    }
}
