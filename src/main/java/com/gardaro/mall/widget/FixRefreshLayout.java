/*
 * Exposes SmartRefreshLayout's inherited mEnableRefresh and mEnableLoadMore fields through
 * read-only getters, so callers can check whether pull-to-refresh and load-more are currently
 * switched on.
 */
package com.gardaro.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * SmartRefreshLayout that also tells whether refresh and load-more are enabled.
 */
public class FixRefreshLayout extends SmartRefreshLayout {

    public FixRefreshLayout(Context context) {
        super(context);
    }

    public FixRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }
}
