/*
 * One canScroll flag turns off scrolling at three entry points: when it is false, children's
 * nested scrolls are refused, the layout does not intercept touches, and its own touch handling
 * consumes nothing. The flag is read on each event, so a change takes effect from the next event.
 */
package com.gardaro.mall.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * CoordinatorLayout whose scrolling (drags and nested scrolls of its children) can be switched off.
 */
public class MyCoordinatorLayout extends CoordinatorLayout {

    private boolean canScroll = true;

    public MyCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public MyCoordinatorLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCoordinatorLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Returning false here means the nested scroll is not taken up, so the child behaviors get
        // no nested-scroll calls for that gesture.
        return canScroll && super.onStartNestedScroll(child, target, axes, type);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits: when off, super is not called at all, so behaviors never see the
        // intercept either.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false, including for the down event, means the rest of that gesture is not
        // delivered to this layout.
        return canScroll && super.onTouchEvent(ev);
    }
}
