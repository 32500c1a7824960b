/*
 * Shows a horizontally scrolling row of chart-period tabs, each a text label above an underline
 * view. The selected tab is marked by a visible underline and its text color. The text colors come
 * from a styleable flag and App's nightMode flag at construction, and applyTheme can swap them
 * later. setTabs inflates one tab per KlineCycle into tabContainer, tags it with its index, sets
 * edge and gap padding, and wires a click handler. The click handler runs selectTab and then
 * passes the index and cycle code to the OnTabSelectListener.
 */
package com.gardaro.mall.widget.tab.kline;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.ui.kchart.bean.KlineCycle;

import java.util.ArrayList;
import java.util.List;

import listener.OnTabSelectListener;

public class KLineCommonOtherTabLayout extends HorizontalScrollView {
    public OnTabSelectListener tabSelectListener;
    public Context context;
    /**
     * The scroll view's only child. Every tab is added here, and selectTab walks its children.
     */
    public LinearLayout tabContainer;
    /**
     * Index into cycles of the highlighted tab. A tap on the tab carrying this tag is ignored.
     */
    public int selectedTab;
    /**
     * Entry count of the last non-empty list, skipped entries included. applyTheme does nothing
     * while it is zero.
     */
    public int tabCount;
    public List<KlineCycle> cycles = new ArrayList<>();
    public int selectedTextColor, unselectedTextColor;

    public KLineCommonOtherTabLayout(Context context) {
        this(context, null);
    }

    public KLineCommonOtherTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineCommonOtherTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;
        tabContainer = new LinearLayout(context);

        // Only instances created with attributes, such as from XML, read the styleable. Instances
        // built with a null AttributeSet take the night-aware colors in the else branch.
        TypedArray ta = attrs == null ? null : context.obtainStyledAttributes(attrs, R.styleable.KLineCommonTabLayout);
        if (ta != null) {
            // when set, the colors follow the night mode setting
            boolean followNightMode = ta.getBoolean(1, true);
            if (followNightMode) {
                selectedTextColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_333333);
                unselectedTextColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_b2b2b2) : ContextCompat.getColor(context, R.color.color_878787);
            } else {
                // With following turned off, the colors are fixed and App's nightMode flag is not
                // consulted.
                selectedTextColor = ContextCompat.getColor(context, R.color.color_323232);
                unselectedTextColor = ContextCompat.getColor(context, R.color.color_878787);
            }
            // Recycled once the flag has been read, and not used after this.
            ta.recycle();
        } else {
            selectedTextColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_333333);
            unselectedTextColor = App.getInstance().nightMode ? ContextCompat.getColor(context, R.color.color_b2b2b2) : ContextCompat.getColor(context, R.color.color_878787);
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
                LinearLayout tabView = (LinearLayout) View.inflate(context, R.layout.layout_kline_common_tab_other, null);
                TextView txtTab = tabView.findViewById(R.id.common_tab_name);
                View line = tabView.findViewById(R.id.common_tab_line);
                KlineCycle cycle = cycleList.get(i);
                if (TextUtils.isEmpty(cycle.getName()) || TextUtils.isEmpty(cycle.getCode())) {
                    // Skipped entries leave gaps in the tags: for [A, (no code), C] the tabs are
                    // tagged 0 and 2, and tapping C reports position 2.
                    continue;
                }
                txtTab.setText(cycle.getName());
                //select tab style
                if (i == 0) {
                    line.setVisibility(View.VISIBLE);
                    // Both branches choose the text color from App's night flag rather than from
                    // i. At build time every tab therefore gets the same color, and only the
                    // visible underline marks tab 0 until selectTab runs.
                    txtTab.setTextColor(App.getInstance().nightMode ? selectedTextColor : unselectedTextColor);
                } else {
                    txtTab.setTextColor(App.getInstance().nightMode ? selectedTextColor : unselectedTextColor);
                    line.setVisibility(View.INVISIBLE);
                }
                // Worked padding for three tabs, as (left, right): (15dp, 32dp), (0, 32dp), (0,
                // 15dp). The result is 32dp between tabs and 15dp at both ends. A single tab takes
                // the first branch and gets (15dp, 32dp).
                if (i == 0) {
                    tabView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dimen_15dp), 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_32dp), 0);
                } else if (i == cycleList.size() - 1) {
                    tabView.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_15dp), 0);
                } else {
                    tabView.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_32dp), 0);
                }
                // The boxed index i, which the click handler and selectTab unbox with an int cast.
                tabView.setTag(i);
                tabView.setOnClickListener(v -> {
                    int position = (int) v.getTag();
                    if (selectedTab != position) {
                        selectTab(position);
                        if (tabSelectListener != null) {
                            String cycle1 = null;
                            if (cycles != null && cycles.size() > position) {
                                // A position outside cycles leaves the code null, and the listener
                                // is still called.
                                cycle1 = cycles.get(position).getCode();
                            }
                            tabSelectListener.onTabSelected(position, cycle1);
                        }
                    }
                });
                tabContainer.addView(tabView);
            }
        }
    }

    /**
     * Sets the text color and underline of every tab without notifying the listener. Each child
     * is matched to a cycle by its tag, which holds the cycle's index.
     */
    public void selectTab(int position) {
        selectedTab = position;

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabView = tabContainer.getChildAt(i);
            TextView txtTab = tabView.findViewById(R.id.common_tab_name);
            // Compares the tag rather than the loop index, because skipped entries make child
            // positions differ from cycle indexes.
            boolean currentSelected = (int) tabView.getTag() == position;
            txtTab.setTextColor(currentSelected ? selectedTextColor : unselectedTextColor);
            View ll = tabView.findViewById(R.id.common_tab_line);
            // INVISIBLE rather than GONE keeps the underline's space, so a tab's height does not
            // change when the selection moves.
            ll.setVisibility(currentSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void applyTheme(boolean isNight) {
        // Returns when isNight equals App's current nightMode flag, so it must be called before
        // that flag switches. It also returns while tabCount is zero, which leaves the old colors
        // for the next setTabs.
        if (App.getInstance().nightMode == isNight) {
            return;
        }

        if (tabCount <= 0) {
            return;
        }

        selectedTextColor = isNight ? ContextCompat.getColor(context, R.color.color_FFFFFF) : ContextCompat.getColor(context, R.color.color_333333);
        unselectedTextColor = isNight ? ContextCompat.getColor(context, R.color.color_b2b2b2) : ContextCompat.getColor(context, R.color.color_878787);

        // Recolors every tab and redraws the underlines for the current selection, without
        // notifying the listener.
        selectTab(selectedTab);
    }

    /**
     * Returns an index into cycles, which equals the selected tab's tag, not necessarily its child
     * position.
     */
    public int getCurrentTab() {
        return selectedTab;
    }

    public void setOnMyTabSelectListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }


}
