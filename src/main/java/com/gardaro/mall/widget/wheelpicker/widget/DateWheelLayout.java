/*
 * Builds a year wheel from ten years before the current year up to it and a month wheel from 1 to
 * 12, both set to today's values. In year Y the year wheel offers the eleven values Y-10 to Y.
 * addWheel is shared with TimeWheelLayout and makes each equal-width, non-wrapping NumberPicker.
 * The getters read the wheels' current values.
 */
package com.gardaro.mall.widget.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year and month wheels, from ten years back to this year, starting at the current month.
 */
public class DateWheelLayout extends LinearLayout {

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        yearWheel = addWheel(this, year - 10, year, year);
        // Calendar.MONTH is zero-based, so January (0) becomes wheel value 1.
        monthWheel = addWheel(this, 1, 12, now.get(Calendar.MONTH) + 1);
    }

    static NumberPicker addWheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(parent.getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        // With wrapping off, scrolling stops at min and max instead of cycling from max back to
        // min.
        wheel.setWrapSelectorWheel(false);
        // Blocking focus on descendants keeps the picker's inner text field from taking focus and
        // opening the keyboard on tap.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public int getSelectedYear() {
        return yearWheel.getValue();
    }

    /**
     * 1-12.
     */
    public int getSelectedMonth() {
        return monthWheel.getValue();
    }
}
