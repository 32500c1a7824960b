/*
 * Places a DateWheelLayout and a TimeWheelLayout side by side, each taking half of the width.
 */
package com.gardaro.mall.widget.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Date wheels followed by time wheels.
 */
public class DatimeWheelLayout extends LinearLayout {

    public DatimeWheelLayout(Context context) {
        this(context, null);
    }

    public DatimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Both children have weight 2, so the width is split evenly, the same as weights of 1 and
        // 1.
        addView(new DateWheelLayout(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        addView(new TimeWheelLayout(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
    }
}
