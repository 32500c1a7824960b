package com.gardaro.mall.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图: a pager whose height is its width times the ratio, moving to the next page every
 * loopTime ms once startLoop is called (back to the first page after the last).
 */
public class Banner extends ViewPager {

    public static final long loopTime = 3000;

    public float ratio;
    public int extraHeight;
    public boolean looping;

    public Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() != null ? getAdapter().getCount() : 0;
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            postDelayed(loopRunnable, loopTime);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ratio       height / width
     * @param extraHeight pixels added to the height
     * @param marginRes   gap between pages
     */
    public void setRatio(float ratio, int extraHeight, @DimenRes int marginRes) {
        this.ratio = ratio;
        this.extraHeight = extraHeight;
        setPageMargin(getResources().getDimensionPixelSize(marginRes));
        requestLayout();
    }

    /**
     * Restarts the loop; calling it again does not queue a second one.
     */
    public void startLoop() {
        looping = true;
        removeCallbacks(loopRunnable);
        postDelayed(loopRunnable, loopTime);
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(loopRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio) + extraHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            startLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (looping && visibility != VISIBLE) {
            removeCallbacks(loopRunnable);
        } else if (looping) {
            startLoop();
        }
    }
}
