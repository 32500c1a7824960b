/*
 * Both constructors pass the horizontal progress-bar style attribute as the default style, so the
 * bar draws horizontally instead of as the default spinner.
 */
package com.gardaro.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar (0-100).
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
