/*
 * Lays out chart-period tabs in a fixed, non-scrolling row in which every tab takes an equal share
 * of the width. The selected tab is marked by both its text color and a background fill. The
 * colors are resolved at construction from App's nightMode flag and can be swapped by applyTheme,
 * which restyles the existing tabs through selectTab. setTabs rebuilds the children from a
 * KlineCycle list and tags each child with its list index. Each tab's click handler calls
 * selectTab, then passes the index and cycle code to the OnTabSelectListener.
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

public class KLineCommonNrOtherTabLayout extends LinearLayout {
    public OnTabSelectListener tabSelectListener;
    public Context context;
    /**
     * Index into cycles of the highlighted tab. A click on the tab whose tag equals this value is
     * ignored.
     */
    public int selectedTab;
    /**
     * Size of the last non-empty list given to setTabs, skipped entries included. applyTheme
     * treats zero as having no tabs to restyle.
     */
    public int tabCount;
    public List<KlineCycle> cycles = new ArrayList<>();
    /**
     * setTabs and selectTab read these on every call, so reassigning them and then calling
     * selectTab restyles the whole row.
     */
    public int selectedTextColor, unselectedTextColor, selectedBackgroundColor;

    public KLineCommonNrOtherTabLayout(Context context) {
        this(context, null);
    }

    public KLineCommonNrOtherTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineCommonNrOtherTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;
        // In light mode the selected text uses color_323232 here, while the light branch of
        // applyTheme uses color_333333.
        selectedTextColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_323232);
        unselectedTextColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_b2b2b2) : ContextCompat.getColor(context, R.color.color_878787);
        selectedBackgroundColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_1F1C28) : ContextCompat.getColor(context, R.color.color_F2F2F2);
    }

    /**
     * A null or empty list is ignored and keeps the current tabs. Otherwise cycles is replaced,
     * the existing child views are removed and the new tabs are added with the first tab selected.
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
                // A skipped entry leaves a gap in the tags: for [A, (no code), C] two tabs tagged
                // 0 and 2 each take half the width, and tapping C reports position 2.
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
                // A width of 0 with weight 1 splits the row evenly: four tabs in a 400px row get
                // 100px each.
                tabView.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                tabView.setTag(i);
                tabView.setOnClickListener(v -> {
                    int position = (int) v.getTag();
                    if (selectedTab != position) {
                        selectTab(position);
                        if (tabSelectListener != null) {
                            String cycle1 = null;
                            // A position outside cycles gives the listener a null code.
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
     * Updates text and background without notifying the listener. Each child is matched to a
     * cycle by its tag, which holds the cycle's index.
     */
    public void selectTab(int position) {
        selectedTab = position;

        for (int i = 0; i < getChildCount(); i++) {
            View tabView = getChildAt(i);
            TextView txtTab = tabView.findViewById(R.id.common_tab_name);
            // Compares the tag rather than the loop index i, because skipped entries make child
            // positions differ from cycle indexes.
            boolean currentSelected = (int) tabView.getTag() == position;
            txtTab.setTextColor(currentSelected ? selectedTextColor : unselectedTextColor);
            tabView.setBackgroundColor(currentSelected ? selectedBackgroundColor : Color.TRANSPARENT);
        }
    }

    /**
     * Returns early when isNight already equals App's nightMode flag, so it must be called before
     * that flag is switched to the new mode. When no tabs have been set it also returns, and the
     * old colors stay in the fields for the next setTabs.
     */
    public void applyTheme(boolean isNight) {
        if (App.getInstance().nightMode == isNight) {
            return;
        }

        if (tabCount <= 0) {
            return;
        }

        selectedTextColor = isNight ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_333333);
        unselectedTextColor = isNight ? ContextCompat.getColor(context, R.color.color_b2b2b2) : ContextCompat.getColor(context, R.color.color_878787);
        selectedBackgroundColor = isNight ? ContextCompat.getColor(context, R.color.color_1F1C28) : ContextCompat.getColor(context, R.color.color_F2F2F2);

        // Applies the new colors to every tab, keeps the current selection and does not notify the
        // listener.
        selectTab(selectedTab);
    }

    public void setOnMyTabSelectListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }


}
