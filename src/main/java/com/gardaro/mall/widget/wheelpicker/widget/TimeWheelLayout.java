/*
 * Adds an hour wheel from 0 to 23 and a minute wheel from 0 to 59 through
 * DateWheelLayout.addWheel, both set to the current time; the wheels are not kept in fields.
 */
package com.gardaro.mall.widget.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Hour and minute wheels, starting at the current time.
 */
public class TimeWheelLayout extends LinearLayout {

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY is the 24-hour field, matching the wheel's 0 to 23 range.
        DateWheelLayout.addWheel(this, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        DateWheelLayout.addWheel(this, 0, 59, now.get(Calendar.MINUTE));
    }
}
