/*
 * A tabbed panel for a product. initTabs builds four pages (commodity web, goods web, opportunity
 * list, follow list), or only the commodity page in audit mode, and binds them to the
 * SlidingPageLayout and the ViewPager. Every trigger (setStopped, setCurrentCode, setShown and tab
 * selection) funnels into onReload. onReload asks the KlinePresenterImpl for the current tab's
 * content using currentCode. Results come back through the overridden callbacks, which fill the
 * web views and adapters. The follow tab polls through handler and refreshTask until it is stopped
 * or the tab changes.
 */
package com.gardaro.mall.ui.trade.module;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.other.OpportunityBean;
import com.gardaro.mall.bean.plaza.FollowBean;
import com.gardaro.mall.ui.plaza.follow.adapter.FollowMainAdapter;
import com.gardaro.mall.ui.plaza.main.PlazaFragment;
import com.gardaro.mall.ui.trade.adapter.OrderOpportunityAdapter;
import com.gardaro.mall.ui.trade.adapter.OrderWebAdapter;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.MyViewPager;
import com.gardaro.mall.widget.NestedScrollWebView;
import com.gardaro.mall.widget.NoScrollWebView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.tab.SlidingPageLayout;

import java.util.ArrayList;
import java.util.List;

import app.kline.KlinePresenterImpl;
import com.gardaro.mall.widget.tab.OnTabSelectListener;
import app.util3.AppUtils;
import app.web.MallSchemeClient;

/**
 * Tab indices 0 to 3 in onReload match the order of views added in initTabs: commodity web, goods
 * web, opportunities, follows. Reordering the tabs means changing both places.
 */
public class OrderTabModule extends OrderBaseModule<KlinePresenterImpl> {
    /**
     * Starts true, so outside audit mode nothing loads until setStopped(false).
     */
    public boolean stopped = true;
    public SlidingPageLayout tabLayout;
    public MyViewPager viewPager;
    public String currentCode;

    public NestedScrollWebView nestedWebView;
    public NoScrollWebView webView;

    public OrderOpportunityAdapter opportunityAdapter;
    public FollowMainAdapter followAdapter;
    /**
     * Cached opportunity value. While it is empty, requestQuote fetches it first.
     */
    public String symbol;

    /**
     * Bound to the constructing thread's looper. All polling posts and removals go through this
     * one handler.
     */
    public Handler handler = createHandler(Looper.myLooper());
    // Polls the follow list once a second while not stopped
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Checked on every tick, so setting stopped ends the loop at the next run even if
            // stopRefresh is not called.
            if (stopped) {
                return;
            }
            presenter.refreshFollows(null, currentCode);
            // The next tick is scheduled one second after this request is issued, not at a fixed
            // rate and not after the response.
            handler.postDelayed(refreshTask, 1000);
        }
    };

    @Override
    public void initViews() {
        tabLayout = (SlidingPageLayout) findView(R.id.tab_commTab);
    }

    public OrderTabModule(BaseActivity activity, MyViewPager viewPager) {
        super(activity);
        this.viewPager = viewPager;
        // tabLayout must already be set when initTabs runs, because initTabs binds the pages to
        // it.
        initTabs();
    }

    @Override
    public void openBannerPage(String url) {
        // webView exists in both modes, because initTabs always creates the commodity page.
        webView.loadUrl(url);
    }

    @Override
    public void showOpportunityUrl(String url) {
        // Caching here completes the two-step load begun in requestQuote. The opportunities are
        // then fetched only if a product code is set.
        symbol = url;
        if (!TextUtils.isEmpty(currentCode)) {
            presenter.loadOpportunities(symbol, currentCode);
        }
    }

    @Override
    public void showFollows(String code, List<FollowBean> beans) {
        // A response for another code, or for no code, empties the list rather than showing it.
        // For example, with currentCode "A", a response for "B" clears the follows.
        if (!TextUtils.isEmpty(code) && TextUtils.equals(code, currentCode)) {
            followAdapter.notifyDataChanged(true, beans);
        } else {
            followAdapter.notifyDataChanged(true, null);
        }
    }

    @Override
    public void openOrderPage(String url) {
        // nestedWebView is only created outside audit mode.
        nestedWebView.loadUrl(url);
    }

    /**
     * Loads the content for the selected tab. In limited mode only the banner loads, whether or
     * not the module is stopped. The last tab starts follow polling.
     */
    @Override
    public void onReload() {
        // Audit mode has a single tab, so no tab index is checked and the stopped flag is ignored.
        if (App.getInstance().auditMode) {
            if (!TextUtils.isEmpty(currentCode)) {
                presenter.openBanner(currentCode);
            }
            return;
        }
        if (!stopped) {
            // The tab index maps to the page order in initTabs, with every index from 3 up treated
            // as the follow tab.
            if (tabLayout.getCurrentTabX() == 0) {
                if (!TextUtils.isEmpty(currentCode)) presenter.openBanner(currentCode);
            } else if (tabLayout.getCurrentTabX() == 1) {
                if (!TextUtils.isEmpty(currentCode)) presenter.openOrderDetail(currentCode);
            } else if (tabLayout.getCurrentTabX() == 2) {
                requestQuote();
            } else {
                if (!TextUtils.isEmpty(currentCode)) {
                    // Polling starts only with a code, because refreshTask reads currentCode on
                    // every tick.
                    startRefresh();
                }
            }
        }
    }

    @Override
    public void setShown(boolean shown) {
        // Hiding only cancels polling. stopped is left unchanged, so showing again reloads at
        // once.
        super.setShown(shown);
        if (shown) {
            onReload();
        } else {
            stopRefresh();
        }
    }

    @Override
    public void initListeners() {
        // The presenter must exist before any onReload or tab click, since both call into it.
        presenter = new KlinePresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_order_tab;
    }

    public void initTabs() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Swiping is disabled, so pages change only through the tab layout, which triggers the
        // listener below.
        viewPager.setCanScroll(false);
        ArrayList<View> views = new ArrayList<>();
        if (App.getInstance().auditMode) {
            views.add(createCommodityWebView(inflater));
            String[] texts = new String[]{getStringById(R.string.commodity_detail)};
            tabLayout.setViewPager(viewPager, texts, views);
        } else {
            views.add(createCommodityWebView(inflater));
            views.add(createNestedWebView(inflater));
            views.add(createOpportunityView(inflater));
            views.add(createFollowView(inflater));
            String[] texts = new String[]{getStringById(R.string.commodity_detail), getStringById(R.string.goods_detail), getStringById(R.string.opportunity), getStringById(R.string.follow_nr)};
            tabLayout.setViewPager(viewPager, texts, views);
        }
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // Polling stops on every tab switch. onReload restarts it only when the follow tab
                // is selected.
                stopRefresh();
                onReload();
            }
        });
    }

    private View createFollowView(LayoutInflater inflater) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.layout_recyclerview, null);
        recyclerView.setPadding(0, getDimenPx(R.dimen.dimen_10dp), 0, 0);
        recyclerView.setBackgroundResource(R.color.color_F5F6F9);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(followAdapter = new FollowMainAdapter());
        followAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        followAdapter.setOnItemChildClickListener(this::onFollowChildClick);
        return recyclerView;
    }

    private View createOpportunityView(LayoutInflater inflater) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.layout_recyclerview, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(opportunityAdapter = new OrderOpportunityAdapter());
        opportunityAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        opportunityAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions past the data, such as the empty view, yield no item and are ignored.
            OpportunityBean item = opportunityAdapter.getDataSize() > position ? opportunityAdapter.getItem(position) : null;
            if (item != null) {
                // The audit check happens at click time, so it also covers the module switching
                // modes at runtime.
                if (App.getInstance().auditMode) return;
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", item.url);
                intent.putExtra("title", "资讯");
                intent.putExtra("builderPar", false);
                startActivitySafely(intent);
            }
        });
        return recyclerView;
    }

    private void requestQuote() {
        // On the first visit symbol is empty, so loadOpportunityUrl runs and showOpportunityUrl
        // then loads the list. Later visits go straight to loadOpportunities.
        if (TextUtils.isEmpty(symbol)) {
            presenter.loadOpportunityUrl();
        } else {
            if (!TextUtils.isEmpty(currentCode)) {
                presenter.loadOpportunities(symbol, currentCode);
            }
        }
    }

    private View createCommodityWebView(LayoutInflater inflater) {
        // The web view is kept in a field for loading and destruction, but the page returned is
        // the RecyclerView that hosts it as a header.
        webView = (NoScrollWebView) inflater.inflate(R.layout.layout_web, null);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAllowFileAccess(false);
        // No caching, so every load fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**设置自适应屏幕，两者合用*/
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);

        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.layout_recyclerview, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        OrderWebAdapter webAdapter = new OrderWebAdapter();
        recyclerView.setAdapter(webAdapter);
        webAdapter.addHeaderView(webView);
        return recyclerView;
    }

    private View createNestedWebView(LayoutInflater inflater) {
        nestedWebView = (NestedScrollWebView) inflater.inflate(R.layout.layout_nested_scroll_web, null);
        nestedWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = nestedWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**设置自适应屏幕，两者合用*/
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        // Only the goods page gets this client. The commodity web view keeps whatever client it
        // has by default.
        nestedWebView.setWebViewClient(new MallSchemeClient(activity));
        return nestedWebView;
    }

    public void onFollowChildClick(BaseQuickAdapter adapter, View view, int position) {
        FollowBean item = followAdapter.getItem(position);
        // Null items and rapid repeat clicks are dropped, and an action then still requires a
        // login.
        if (item != null && !AppUtils.isFastClick()) {
            if (checkLoginIfAlive()) {
                int viewId = view.getId();
                if (viewId == R.id.tv_focus) {
                    if (TextUtils.equals(item.phone, App.getInstance().phone)) {
                        showToast(getStringById(R.string.follow_tip16));
                    } else {
                        // This toggles the follow state. An isConcern of 0 sends 1, and any other
                        // value sends 0.
                        presenter.getFollowConcern(item.phone, item.isConcern == 0 ? 1 : 0);
                    }
                } else if (viewId == R.id.iv_follow) {
                    if (TextUtils.equals(item.phone, App.getInstance().phone)) {
                        showToast(getStringById(R.string.follow_tip17));
                    } else {
                        // The user's own entries are refused above. Otherwise the order is handed
                        // to the bottom navigator, with flag 2 passed as true.
                        PlazaFragment.getInstance().getBottomNavigator().setFollowPlace(item.flag == 2, item.orderNumber, item.contractCode, item.productName, item.last, item.cv, item.cr, item.productId, item.phone, item.orderNo, item.profit, item.lossfit);
                    }
                }
            }
        }
    }

    public void setStopped(boolean stopped) {
        // Only a real change acts. Stopping removes nothing from the handler and relies on
        // refreshTask checking the flag.
        if (this.stopped != stopped) {
            this.stopped = stopped;
            if (!stopped) {
                onReload();
            }
        }
    }

    public void setCurrentCode(String currentCode) {
        this.currentCode = currentCode;
        // Reloads even for the same code. A running poll switches to the new code on its next
        // tick.
        onReload();
    }

    public void startRefresh() {
        // Removing first keeps at most one pending task, so repeated calls cannot double the
        // polling rate.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    @Override
    public void onDestroy() {
        // Polling is cancelled first so no tick runs against destroyed views. Each web view is
        // torn down in its own try, so a failure on one still lets the other be destroyed.
        stopRefresh();
        super.onDestroy();
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (nestedWebView != null) {
                nestedWebView.clearHistory();
                nestedWebView.clearCache(true);
                nestedWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onFollowSuccess(String msg, int type) {
    }

    @Override
    public void showOpportunities(List<OpportunityBean> dataList) {
        // Replaces the whole list, and the adapter's empty view shows when no data arrives.
        opportunityAdapter.notifyDataChanged(true, dataList);
    }
}
