/*
 * Shows chart-period tabs in a fixed, non-scrolling row where every tab gets an equal share of the
 * width. The selected tab is shown by a background fill and, in light mode, by its text color. In
 * night mode the selected and unselected text colors both resolve to color_FFFFFF, so only the
 * background tells them apart. setTabs builds the tabs and tags each with its index in cycles. A
 * tap runs selectTab and then reports the index and cycle code to the OnTabSelectListener.
 * applyTheme swaps the colors and restyles through selectTab.
 */
package com.gardaro.mall.widget.tab.kline;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.ui.kchart.bean.KlineCycle;

import java.util.ArrayList;
import java.util.List;

import listener.OnTabSelectListener;

public class KLineCommonNrTabLayout extends LinearLayout {
    public OnTabSelectListener tabSelectListener;
    public Context context;
    /**
     * Index into cycles of the highlighted tab. Tapping the tab whose tag equals it has no effect.
     */
    public int selectedTab;
    /**
     * Entry count of the last non-empty list, skipped entries included. applyTheme does nothing
     * while it is zero.
     */
    public int tabCount;
    public List<KlineCycle> cycles = new ArrayList<>();
    /**
     * Shared by setTabs, selectTab and applyTheme. Changing them has no visible effect until
     * selectTab runs.
     */
    public int selectedTextColor, unselectedTextColor, selectedBackgroundColor;

    public KLineCommonNrTabLayout(Context context) {
        this(context, null);
    }

    public KLineCommonNrTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineCommonNrTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;
        // Light-mode selected text is color_323232 here but color_333333 after applyTheme switches
        // to light.
        selectedTextColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_323232);
        unselectedTextColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_878787);
        selectedBackgroundColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_1F1C28) : ContextCompat.getColor(context, R.color.color_F2F2F2);
    }

    /**
     * A null or empty list is ignored. Otherwise cycles is replaced, the existing child views are
     * removed and the new tabs are added with the first tab selected.
     */
    public void setTabs(List<KlineCycle> cycleList) {
        if (cycleList != null && cycleList.size() > 0) {
            cycles.clear();
            cycles.addAll(cycleList);
            removeAllViews();
            selectedTab = 0;
            tabCount = cycleList.size();
            for (int i = 0; i < cycleList.size(); i++) {
                //add tab view
                LinearLayout tabView = (LinearLayout) View.inflate(context, R.layout.layout_kline_common_nr_tab, null);
                TextView txtTab = tabView.findViewById(R.id.common_tab_name);
                KlineCycle cycle = cycleList.get(i);
                // Entries without a name or code get no tab, so tags can skip numbers: [A, (no
                // name), C] gives tabs tagged 0 and 2. If entry 0 is the one skipped, selectedTab
                // is still 0 and no visible tab gets the selected style.
                if (TextUtils.isEmpty(cycle.getName()) || TextUtils.isEmpty(cycle.getCode())) {
                    continue;
                }
                txtTab.setText(cycle.getName());
                //select tab style
                if (i == 0) {
                    txtTab.setTextColor(selectedTextColor);
                    tabView.setBackgroundColor(selectedBackgroundColor);
                } else {
                    txtTab.setTextColor(unselectedTextColor);
                    tabView.setBackgroundColor(Color.TRANSPARENT);
                }
                // Zero width with weight 1 divides the row equally: three tabs in a 300px row are
                // 100px each.
                tabView.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                tabView.setTag(i);
                tabView.setOnClickListener(v -> {
                    int position = (int) v.getTag();
                    if (selectedTab != position) {
                        selectTab(position);
                        if (tabSelectListener != null) {
                            String cycle1 = null;
                            // A position outside cycles leaves the code null, and the listener is
                            // still called.
                            if (cycles != null && cycles.size() > position) {
                                cycle1 = cycles.get(position).getCode();
                            }
                            tabSelectListener.onTabSelected(position, cycle1);
                        }
                    }
                });
                addView(tabView);
            }
        }
    }

    /**
     * Restyles only and never calls the listener. Each child is matched to a cycle by its tag,
     * which holds the cycle's index.
     */
    public void selectTab(int position) {
        selectedTab = position;

        for (int i = 0; i < getChildCount(); i++) {
            View tabView = getChildAt(i);
            TextView txtTab = tabView.findViewById(R.id.common_tab_name);
            // Matches by tag rather than loop index, because skipped entries shift child positions
            // away from cycle indexes.
            boolean currentSelected = (int) tabView.getTag() == position;
            txtTab.setTextColor(currentSelected ? selectedTextColor : unselectedTextColor);
            tabView.setBackgroundColor(currentSelected ? selectedBackgroundColor : Color.TRANSPARENT);
        }
    }

    /**
     * Returns without recoloring when isNight equals App's current nightMode flag, so it has to
     * run before that flag changes. It also returns while tabCount is zero, leaving the old colors
     * for a later setTabs.
     */
    public void applyTheme(boolean isNight) {
        if (App.getInstance().nightMode == isNight) {
            return;
        }

        if (tabCount <= 0) {
            return;
        }

        selectedTextColor = isNight ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_333333);
        unselectedTextColor = isNight ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_878787);
        selectedBackgroundColor = isNight ? ContextCompat.getColor(context, R.color.color_1F1C28) : ContextCompat.getColor(context, R.color.color_F2F2F2);

        // Restyles every tab with the new colors, keeps selectedTab and does not call the
        // listener.
        selectTab(selectedTab);
    }

    public void setOnMyTabSelectListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }


}
