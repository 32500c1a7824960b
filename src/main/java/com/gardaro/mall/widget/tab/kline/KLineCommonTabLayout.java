/*
 * Shows a horizontally scrolling row of chart-period tabs, one RefreshView per KlineCycle, where
 * only the text color marks the selected tab. The colors are chosen at construction from a
 * styleable flag and App's nightMode flag, and applyTheme can replace them. setTabs fills
 * tabContainer, tags each tab with its index in cycles and selects the first. A click runs
 * selectTab and then reports the index and cycle code to the OnTabSelectListener. In night mode
 * the selected and unselected colors both resolve to color_FFFFFF.
 */
package com.gardaro.mall.widget.tab.kline;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.ui.kchart.bean.KlineCycle;
import com.gardaro.mall.widget.RefreshView;

import java.util.ArrayList;
import java.util.List;

import listener.OnTabSelectListener;

public class KLineCommonTabLayout extends HorizontalScrollView {
    public OnTabSelectListener tabSelectListener;
    public Context context;
    /**
     * Only child of the scroll view. Tabs are added to it and selectTab iterates its children.
     */
    public LinearLayout tabContainer;
    /**
     * Index into cycles of the highlighted tab. Clicking the tab whose tag equals it does nothing.
     */
    public int selectedTab;
    /**
     * Entry count of the last non-empty list, skipped entries included. applyTheme skips
     * recoloring while it is zero.
     */
    public int tabCount;
    public List<KlineCycle> cycles = new ArrayList<>();
    public int selectedColor, unselectedColor;

    public KLineCommonTabLayout(Context context) {
        this(context, null);
    }

    public KLineCommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineCommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;
        tabContainer = new LinearLayout(context);

        // The styleable is read only when attributes are supplied. A null AttributeSet goes to the
        // else branch, which always follows App's nightMode flag.
        TypedArray ta = attrs == null ? null : context.obtainStyledAttributes(attrs, R.styleable.KLineCommonTabLayout);
        if (ta != null) {
            // when set, the colors follow the night mode setting
            boolean followNightMode = ta.getBoolean(1, true);
            if (followNightMode) {
                selectedColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_171717);
                unselectedColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_A0A1A6);
            } else {
                // With following turned off, the light-mode pair is used whatever App's flag says.
                selectedColor = ContextCompat.getColor(context, R.color.color_171717);
                unselectedColor = ContextCompat.getColor(context, R.color.color_A0A1A6);
            }
            // Recycled after the single read, and not used again.
            ta.recycle();
        } else {
            selectedColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_171717);
            unselectedColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_A0A1A6);
        }

        addView(tabContainer);
    }

    /**
     * A null or empty list is ignored. Otherwise cycles is replaced, the views already in
     * tabContainer are removed and the new tabs are added with the first tab selected.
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
                // Entries missing a name or code get no tab, so tags can skip: [A, (no name), C]
                // gives tags 0 and 2, and tapping C reports position 2.
                if (TextUtils.isEmpty(cycle.getName()) || TextUtils.isEmpty(cycle.getCode())) {
                    continue;
                }
                tabBtn.setText(cycle.getName());
                // Tab 0 gets selectedColor, matching selectedTab being reset to 0 above.
                tabBtn.setTextColor(i == 0 ? selectedColor : unselectedColor);
                tabBtn.setTag(i);
                tabBtn.setOnClickListener(v -> {
                    int position = (int) v.getTag();
                    if (selectedTab != position) {
                        selectTab(position);
                        if (tabSelectListener != null) {
                            String cycle1 = null;
                            if (cycles != null && cycles.size() > position) {
                                // A position outside cycles gives the listener a null code.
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
     * Changes text colors only and never calls the listener. Each child is matched to a cycle by
     * its tag, which holds the cycle's index.
     */
    public void selectTab(int position) {
        selectedTab = position;

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            RefreshView tabBtn = (RefreshView) tabContainer.getChildAt(i);
            // Compares the tag, not the child index, because skipped entries make the two differ.
            tabBtn.setTextColor((int) tabBtn.getTag() == position ? selectedColor : unselectedColor);
        }
    }

    public void applyTheme(boolean isNight) {
        // Returns when isNight equals App's current nightMode flag, so it must run before that
        // flag changes. It also returns while tabCount is zero, keeping the old colors for the
        // next setTabs.
        if (App.getInstance().nightMode == isNight) {
            return;
        }

        if (tabCount <= 0) {
            return;
        }

        selectedColor = isNight ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_171717);
        unselectedColor = isNight ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_A0A1A6);

        // Recolors every tab for the current selection without calling the listener.
        selectTab(selectedTab);
    }

    /**
     * Returns an index into cycles, equal to the selected tab's tag rather than necessarily its
     * child position.
     */
    public int getCurrentTab() {
        return selectedTab;
    }

    public void setOnMyTabSelectListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }


}
