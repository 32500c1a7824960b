/*
 * Shows a horizontally scrolling row of chart-period tabs, one RefreshView per KlineCycle, filled
 * at construction from KLineDataHelper's cycle list. setTabs rebuilds the row and selects the
 * first tab. Each tab's click handler calls selectTab to recolor the row, then reports the index
 * and cycle code to the registered OnTabSelectListener. selectedTab, cycles and the tags on the
 * child views are the shared state: a tab's tag is its index in cycles, and selectTab finds tabs
 * by that tag, not by child position.
 */
package com.gardaro.mall.widget.tab.kline;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.ui.kchart.bean.KlineCycle;
import com.gardaro.mall.widget.RefreshView;

import java.util.ArrayList;
import java.util.List;

import listener.OnTabSelectListener;

import app.market.KLineDataHelper;

public class HomeTabLayout extends HorizontalScrollView {
    public OnTabSelectListener tabSelectListener;
    public Context context;
    /**
     * Only child of this scroll view, and every tab view is added to it, so its width grows with
     * the number of tabs while this view scrolls over it.
     */
    public LinearLayout tabContainer;
    /**
     * Index into cycles of the highlighted tab. The click handler compares it with the clicked
     * tab's tag, so a click on the current tab does nothing.
     */
    public int selectedTab;
    /**
     * Set to the size of the incoming list, including entries skipped for a missing name or code,
     * so it can be larger than the number of child views.
     */
    public int tabCount;
    public List<KlineCycle> cycles = new ArrayList<>();
    public int selectedColor, unselectedColor;
    public HomeTabLayout(Context context) {
        this(context, null);
    }

    public HomeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;
        tabContainer = new LinearLayout(context);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        selectedColor = ContextCompat.getColor(context, R.color.color_171717);
        unselectedColor = ContextCompat.getColor(context, R.color.color_A0A1A6);

        addView(tabContainer);

        // Fills the row immediately. If the helper returns null or an empty list, setTabs returns
        // without adding any tab.
        setTabs(KLineDataHelper.getCycleList(false, ""));
    }

    /**
     * A null or empty list is ignored and keeps the current tabs and selection. Otherwise cycles
     * is replaced, the views already in tabContainer are removed and the new tabs are added with
     * the first tab selected.
     */
    public void setTabs(List<KlineCycle> cycleList) {
        if (cycleList != null && cycleList.size() > 0) {
            cycles.clear();
            cycles.addAll(cycleList);
            tabContainer.removeAllViews();
            selectedTab = 0;
            tabCount = cycleList.size();
            for (int i = 0; i < cycleList.size(); i++) {
                //add tab view
                RefreshView tabBtn = (RefreshView) View.inflate(context, R.layout.layout_kline_home_tab, null);
                KlineCycle cycle = cycleList.get(i);
                // Skipped entries leave gaps in the tags: for cycles [A, (no name), C] the row
                // shows two tabs tagged 0 and 2, and tapping C reports position 2.
                if (TextUtils.isEmpty(cycle.getName()) || TextUtils.isEmpty(cycle.getCode())) {
                    continue;
                }

                tabBtn.setText(cycle.getName());
                //select tab style
                if (i == 0) {
                    tabBtn.setTextColor(selectedColor);
                } else {
                    tabBtn.setTextColor(unselectedColor);
                    // Removes the background only from tabs after the first. selectTab changes
                    // text colors only, so the backgrounds set here stay when the selection moves.
                    tabBtn.setBackgroundResource(0);
                }

                // The tag is the boxed index i, which the click handler and selectTab unbox with
                // an int cast.
                tabBtn.setTag(i);
                tabBtn.setOnClickListener(v -> {
                    int position = (int) v.getTag();
                    if (selectedTab != position) {
                        // Recolors before notifying, so a listener that calls getCurrentTab
                        // already sees the new position.
                        selectTab(position);
                        if (tabSelectListener != null) {
                            String cycle1 = null;
                            // For a position outside cycles the listener still runs, with a null
                            // code.
                            if (cycles != null && cycles.size() > position) {
                                cycle1 = cycles.get(position).getCode();
                            }
                            tabSelectListener.onTabSelected(position, cycle1);
                        }
                    }
                });
                tabContainer.addView(tabBtn);
            }
        }
    }

    /**
     * Restyles the tabs without calling the listener. Each child of tabContainer is matched to a
     * cycle by its tag, which holds the cycle's index.
     */
    public void selectTab(int position) {
        selectedTab = position;

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            RefreshView tabBtn = (RefreshView) tabContainer.getChildAt(i);
            if ((int) tabBtn.getTag() == position) {
                tabBtn.setTextColor(selectedColor);
            } else {
                tabBtn.setTextColor(unselectedColor);
            }
        }
    }

    /**
     * Returns an index into cycles, which matches a tab's tag but not necessarily its child
     * position when entries were skipped.
     */
    public int getCurrentTab() {
        return selectedTab;
    }

    public void setOnMyTabSelectListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }


}
