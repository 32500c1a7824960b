package com.gardaro.mall.widget.tab;

/**
 * Told the position of the tab that became current in a {@link SlidingPageLayout}.
 */
public interface OnTabSelectListener {
    void onTabSelected(int position);
}
