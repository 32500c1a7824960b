/*
 * setViewPager builds one weighted TextView per title, gives the pager a ViewPagerAdapter over the
 * pages, and registers a page listener. A tap only moves the pager. The pager's onPageSelected
 * then calls updateTabs, which records currentTab, restyles every tab and invalidates so onDraw
 * moves the indicator, and after that the listener is told. The tabs must be the only children,
 * since updateTabs casts each child to TextView and onDraw uses currentTab as a child index.
 */
package com.gardaro.mall.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * Row of equal-width text tabs over a ViewPager of plain views, with a line under the current tab.
 * A tap shows that page; every change of the current page is told to the OnTabSelectListener.
 */
public class SlidingPageLayout extends LinearLayout {

    /**
     * Paint for the indicator bar; its colour is set once in the constructor.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorWidth;
    private final int indicatorHeight;
    private ViewPager viewPager;
    private int currentTab;
    private OnTabSelectListener listener;

    public SlidingPageLayout(Context context) {
        this(context, null);
    }

    public SlidingPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips its own onDraw by default; this turns drawing on so the indicator
        // appears.
        setWillNotDraw(false);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.color_0A50F9));
        indicatorWidth = dp(20);
        indicatorHeight = dp(3);
    }

    /**
     * Shows pages in the pager and one tab per title (same order and length).
     */
    public void setViewPager(ViewPager pager, String[] titles, List<View> pages) {
        viewPager = pager;
        // Tabs from an earlier call are dropped so a new title set does not add to them.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int position = i;
            tab.setOnClickListener(v -> setCurrentTab(position));
            // Zero width with weight 1 splits the row evenly: three tabs in 360 px get 120 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.setAdapter(new ViewPagerAdapter(pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
                if (listener != null) {
                    listener.onTabSelected(position);
                }
            }
        });
        // Styles the tabs for the page already shown; this step does not call the
        // OnTabSelectListener.
        updateTabs(pager.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the index last recorded by updateTabs.
     */
    public int getCurrentTabX() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        // Before setViewPager the call does nothing; after it, the tab styling changes only once
        // the pager reports the new page.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    private void updateTabs(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.color_242A36 : R.color.color_878787));
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(currentTab);
        if (tab != null) {
            // The bar is centred under the tab: a tab from 120 to 240 px with a 20 dp bar at
            // density 2 (40 px) gives a centre of 180 and a bar from 160 to 200 px, resting on the
            // bottom edge.
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            canvas.drawRect(center - indicatorWidth / 2f, getHeight() - indicatorHeight,
                    center + indicatorWidth / 2f, getHeight(), indicatorPaint);
        }
    }

    private int dp(float value) {
        // The cast truncates toward zero, so 3 dp at density 1.5 is 4.5 and becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
