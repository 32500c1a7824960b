/*
 * Turns a text view into a resend button: startCountDown disables it and runs a 60-second
 * CountDownTimer that rewrites the label once a second, and the timer finishing, stopCountDown or
 * detaching from the window each re-enable it with the resend label. All of these share the one
 * timer field, which is null whenever no countdown is running.
 */
package com.gardaro.mall.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.gardaro.mall.R;

/**
 * "Get code" button for SMS codes: after a code is sent it counts down 60 s, disabled, and then
 * offers to send again.
 */
public class CountDownTextView extends AppCompatTextView {

    private static final long TOTAL_MILLIS = 60 * 1000;

    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown() {
        // Cancels any earlier timer first, so a second call restarts the countdown instead of
        // leaving two timers writing the same label.
        stopTimer();
        setEnabled(false);
        timer = new CountDownTimer(TOTAL_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 59001 ms shows 60 and 1 ms shows
                // 1.
                setText(getContext().getString(R.string.count_down_seconds, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                // Clearing the field marks the countdown as over, so a later stopCountDown does
                // nothing.
                timer = null;
                setEnabled(true);
                setText(R.string.count_down_resend);
            }
        };
        timer.start();
    }

    /**
     * Ends a running countdown and makes the button usable again.
     */
    public void stopCountDown() {
        if (timer != null) {
            stopTimer();
            setEnabled(true);
            setText(R.string.count_down_resend);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the timer from ticking on for a view that has left the window.
        stopCountDown();
        super.onDetachedFromWindow();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
