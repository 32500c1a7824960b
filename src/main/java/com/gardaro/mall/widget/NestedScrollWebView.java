/*
 * A WebView that joins nested scrolling as a child, so an enclosing nested-scroll parent can take
 * part of each vertical drag. The NestedScrollingChild methods are all passed to one
 * NestedScrollingChildHelper, which the constructors create before anything else uses it.
 * onTouchEvent starts a nested scroll on touch down. On each move it offers the drag to the parent
 * before and after the WebView's own share, and it ends the nested scroll on up, cancel or a
 * pointer change. Touch coordinates are shifted by how far the parent has moved this view, so the
 * drag distance stays consistent.
 */
package com.gardaro.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /**
     * Previous touch Y, adjusted for parent movement, used to compute each move's delta.
     */
    public int lastY;
    public NestedScrollingChildHelper childHelper;
    /**
     * Total vertical offset the parent applied since touch down, added to every event's
     * coordinates.
     */
    public int nestedOffsetY;
    /**
     * Reused output arrays filled by the helper, where index 1 holds the vertical values.
     */
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];

    public NestedScrollWebView(Context context) {
        super(context);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildHelper();
    }

    private void initChildHelper() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }


    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }


    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }


    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Copy that gets the extra per-move offsets and is passed to the WebView on moves; it is
        // recycled before returning.
        MotionEvent vtev = MotionEvent.obtain(event);
        int actionMasked = MotionEventCompat.getActionMasked(event);
        boolean returnValue = false;
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int y = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        vtev.offsetLocation(0, nestedOffsetY);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                // start NestedScroll
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved up, asking to scroll the content down.
                int deltaY = lastY - y;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // The parent consumed part of the drag first, so only the remainder is left
                    // for the WebView.
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Removes the parent's movement of this view from the reference point, so the next
                // delta reflects only finger motion.
                lastY = y - scrollOffset[1];
                int oldScrollY = getScrollY();
                // Estimates the WebView's share, clamping only at the top edge. For example, at
                // scrollY 10 with a delta of −30, newScrollY is 0, dyConsumed is −10, and −20 is
                // left over for the parent.
                int newScrollY = Math.max(0, oldScrollY + deltaY);
                int dyConsumed = newScrollY - oldScrollY;
                int dyUnconsumed = deltaY - dyConsumed;
                // NestedScroll
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                returnValue = super.onTouchEvent(vtev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A pointer change or lift ends the nested scroll, and a later down starts a fresh
                // one.
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
        }
        vtev.recycle();
        return returnValue;
    }


    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }


    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }


    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
