/*
 * Formats a millisecond duration as text of the form "剩余：DD天HH:MM:SS" on a TextView.
 * updateRemaining derives the remaining time from an end time, and setRemainingTime splits it into
 * days, hours, minutes and seconds. appendTimeUnit writes each two-digit part with its prefix or
 * divider.
 */
package com.gardaro.mall.widget.downtimer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义文本框显示倒计时
 */
public class DownTimeRvTextView extends AppCompatTextView {
    public void setRemainingTime(long msec) {
        if (msec == 0) {
            setText("剩余：00天00:00:00");
        } else {
            // Each unit subtracts the larger units already taken. For example, 90061000 ms gives
            // day 1, hours 25-24=1, min 1501-1440-60=1 and second 1, which shows "剩余：01天01:01:01";
            // leftover milliseconds are dropped.
            int day = (int) (msec / (24 * 60 * 60 * 1000));
            int hours = (int) (msec / (60 * 60 * 1000) - day * 24);
            int min = (int) ((msec / (60 * 1000)) - day * 24 * 60 - hours * 60);
            long second = ((msec / 1000) - day * 24 * 60 * 60 - hours * 60 * 60 - min * 60);
            StringBuilder stringBuilder = new StringBuilder();
            appendTimeUnit(stringBuilder, 0, day);
            appendTimeUnit(stringBuilder, 1, hours);
            appendTimeUnit(stringBuilder, 1, min);
            appendTimeUnit(stringBuilder, 2, (int)second);
            setText(stringBuilder);
        }
    }

    public void updateRemaining(long currentTime, long endTime, long duration) {
        // duration moves the reference point forward. For example, current 1000, duration 500 and
        // end 5000 leave 3500 ms, shown as 00:00:03; if either point passes end, zeros are shown.
        long startTime = currentTime + duration;
        if (currentTime > endTime || startTime > endTime) {
            setRemainingTime(0);
        } else {
            setRemainingTime(endTime - startTime);
        }
    }

    /**
     * Type 0 writes the prefix before the value and 天 after it, type 1 writes a colon after it,
     * and type 2 writes nothing after it. Values below 10 are padded to two digits; larger values
     * print in full.
     */
    public void appendTimeUnit(StringBuilder stringBuilder, int dividerType, int value) {
        if (dividerType == 0) {
            stringBuilder.append("剩余：");
        }
        if (value < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(value);
        if (dividerType == 0) {
            stringBuilder.append("天");
        } else if (dividerType == 1) {
            stringBuilder.append(":");
        }
        
    }

    public DownTimeRvTextView(@NonNull Context context) {
        super(context);
    }

    public DownTimeRvTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DownTimeRvTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
