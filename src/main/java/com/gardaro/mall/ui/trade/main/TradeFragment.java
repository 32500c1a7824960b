/*
 * Runs the trade screen: it binds the layout's views, builds a top order module and a tabbed
 * module into two containers, and feeds both from presenter callbacks and EventBus events. Market
 * lists arrive from presenter.loadMarkets or a quote event and go through showProTimeTypes into
 * the horizontal adapter, whose selected code then drives the top and tab modules. A balance
 * result starts a one-second position poll on the handler, and each positions result refreshes the
 * profit views. An empty position list stops the poll and asks for the balance again. bindViews
 * must run before initEvents, since initEvents uses the views it finds.
 */
package com.gardaro.mall.ui.trade.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseMainFragment;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.ml.TradeKLinesMarket;
import com.gardaro.mall.bean.trade.BalanceBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.ui.trade.adapter.OrderMarketAdapter;
import com.gardaro.mall.ui.trade.module.OrderBtnLinearLayout;
import com.gardaro.mall.ui.trade.module.OrderTabModule;
import com.gardaro.mall.ui.trade.module.OrderTopModule;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.MyCoordinatorLayout;
import com.gardaro.mall.widget.MyViewPager;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.appbar.AppBarChangeListener;

import app.user.IntValue;
import app.user.UserSession;

import app.util3.DecimalUtil;
import app.util3.StatusBarUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import bus.EventBusHelper;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import trade.TradeContract;
import trade.TradePresenter;

public class TradeFragment extends BaseMainFragment<TradePresenter> implements TradeContract.View, View.OnClickListener, OnRefreshLoadMoreListener, OrderMarketAdapter.OnItemClickListener {

    /**
     * Shared instance returned by getInstance, created on its first call and reused after that.
     */
    public static TradeFragment instance;
    /**
     * Bound to the looper of the thread that constructs the fragment; pollRunnable is queued on
     * it.
     */
    public Handler handler = createHandler(Looper.myLooper());
    public OrderTopModule topModule;
    public OrderTabModule tabModule;
    public OrderMarketAdapter marketAdapter;
    public FixRefreshLayout refreshLayout;
    public MyCoordinatorLayout coordinatorLayout;
    public View topView;
    public View expandView;
    public View bottomContent;
    public OrderBtnLinearLayout orderBtnLayout;

    public RefreshView positionView;
    public RefreshView balanceView;
    public RefreshView capitalView;
    public RefreshView pointView;
    public RecyclerView topMarketList;
    public LinearLayout centerContent, tabContent;
    public MyViewPager viewPager;
    /**
     * Last prePositions list from showPositions, passed to loadMarkets and mergeMarketQuotes; null
     * until the first positions result arrives.
     */
    public List<PosBean> posList;
    /**
     * Map from the last showCoupons call; null until then, and passed along with posList to market
     * loading and quote merging.
     */
    public ArrayMap<String, String> paramMap;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade;
    }

    public static TradeFragment getInstance() {
        if (instance == null) {
            synchronized (TradeFragment.class) {
                if (instance == null)
                    instance = new TradeFragment();
            }
        }
        return instance;
    }

    @Override
    public void initData() {
        // The presenter must exist and be attached before initEvents and any refresh can call it.
        presenter = new TradePresenter();
        presenter.attachView(this);
    }

    @Override
    public void bindViews(View v) {
        topView = v.findViewById(R.id.top_main);
        StatusBarUtil.expandHeightAndPadTop(mainActivity, v.findViewById(R.id.ll_layout));
        refreshLayout = v.findViewById(R.id.smart_refresh);
        coordinatorLayout = v.findViewById(R.id.my_coordinator);
        AppBarLayout appBarLayout = v.findViewById(R.id.order_appBar);
        expandView = v.findViewById(R.id.tv_ex);
        bottomContent = v.findViewById(R.id.ll_bottom);
        orderBtnLayout = v.findViewById(R.id.ll_order_btn);
        // The bottom section starts collapsed, and expandView's selected flag is the only record
        // of whether it is expanded.
        setBottomExpanded(false);
        // setBottomExpanded is otherwise called only from the toggle's click, so in audit mode the
        // bottom content stays collapsed.
        if (App.getInstance().auditMode) {
            expandView.setVisibility(View.GONE);
        } else {
            expandView.setVisibility(View.VISIBLE);
        }
        positionView = v.findViewById(R.id.pos_ply);
        balanceView = v.findViewById(R.id.balance);
        capitalView = v.findViewById(R.id.capital);
        pointView = v.findViewById(R.id.point);
        topMarketList = v.findViewById(R.id.top_market);
        centerContent = v.findViewById(R.id.center_content);
        tabContent = v.findViewById(R.id.tab_content);
        viewPager = v.findViewById(R.id.view_pager);
        // Waits for the first layout pass with a nonzero height, hands that height to topModule
        // and then removes itself, so it takes effect once; it relies on initEvents having created
        // topModule before then.
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int height = topView.getMeasuredHeight();
                if (height != 0) {
                    topModule.setContentHeight(height);
                    topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        expandView.setOnClickListener(this);
        // An expanded app bar enables pull-to-refresh and calls tabModule.setStopped(true);
        // collapsed or idle disables refresh and calls setStopped(false).
        appBarLayout.addOnOffsetChangedListener(new AppBarChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    setRefreshByAppBar(true);
                    if (tabModule != null) {
                        tabModule.setStopped(true);
                    }
                } else if (state == State.COLLAPSED || state == State.IDLE) {
                    //折叠状态
                    setRefreshByAppBar(false);
                    if (tabModule != null) {
                        tabModule.setStopped(false);
                    }
                }
            }
        });
    }

    @Override
    public void initEvents() {
        // Unregistering first keeps a repeated initEvents call from registering this fragment
        // twice.
        EventBusHelper.getDefault().unregister(this);
        EventBusHelper.getDefault().register(this);
        // 综合行情
        topMarketList.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        marketAdapter = new OrderMarketAdapter(mainActivity);
        topMarketList.setAdapter(marketAdapter);
        marketAdapter.setOnItemClickListener(this);

        // Clearing both containers first keeps a rerun from stacking old module views beside the
        // new ones.
        centerContent.removeAllViews();
        tabContent.removeAllViews();
        topModule = new OrderTopModule(mainActivity);
        topModule.bindBtnLayout(orderBtnLayout);
        tabModule = new OrderTabModule(mainActivity, viewPager);
        centerContent.addView(topModule.rootView);
        tabContent.addView(tabModule.rootView);
        // 下拉刷新
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void setBottomExpanded(boolean expanded) {
        expandView.setSelected(expanded);
        bottomContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * extraCode holds the close value of the selected market, set by onItemClick and
     * showProTimeTypes.
     */
    public String getClose() {
        return marketAdapter.extraCode;
    }

    /**
     * Empty until a market is selected; showProTimeTypes uses that emptiness to detect the first
     * load.
     */
    public String getCode() {
        return marketAdapter.selectedCode;
    }

    @Override
    public void showBalanceResult(BalanceBean bean) {
        showBalance(bean, false);
        // 开始轮询持仓
        handler.removeCallbacks(pollRunnable);
        if (!isHidden()) {
            handler.post(pollRunnable);
        }
    }

    /**
     * Formats both change values: empty shows "--", positive gets "+", negative is shown as given
     * and zero as "0.0"; for example "3" shows "+3" and "-1.2" shows "-1.2".
     */
    private void updateChangeViews(String changePl, String changePlRate) {

        if (!TextUtils.isEmpty(changePlRate)) {
            // A zero rate is shown as "0.0"; only a positive rate gets a leading "+".
            float rate = DecimalUtil.parseFloatOr(changePlRate, 0);
            capitalView.setText(rate > 0 ? "+" + changePlRate : rate < 0 ? changePlRate : "0.0");
        } else {
            capitalView.setText("--");
        }
        if (TextUtils.isEmpty(changePl)) {
            positionView.setText("--");
        } else {
            float pl = DecimalUtil.parseFloatOr(changePl, 0);
            if (pl > 0) {
                positionView.setText("+" + changePl);
            } else if (pl < 0) {
                positionView.setText(changePl);
            } else {
                positionView.setText("0.0");
            }
        }
    }

    @Override
    public boolean isPosListRequired() {
        // Position lists are wanted only while topModule's pop dialog is showing.
        return topModule != null && topModule.isPopDialogShowing();
    }

    @Override
    public void showCoupons(ArrayMap<String, String> list) {
        paramMap = list;
    }

    @Override
    public void showPositions(List<PosBean> prePositions, List<PosBean> positions, String changePl, String changePlRate, int score, String rmbPl) {
        // With no prior positions the poll stops and a fresh balance is requested; otherwise the
        // views update and the poll keeps running.
        this.posList = prePositions;
        if (prePositions == null || prePositions.size() == 0) {
            stopPolling();
            //没有持仓,需要重新访问钱包接口
            updateChangeViews(changePl, changePlRate);
            if (topModule != null) topModule.updatePosition(positions, score, rmbPl);
            presenter.loadBalance();
        } else {
            updateChangeViews(changePl, changePlRate);
            if (topModule != null) topModule.updatePosition(positions, score, rmbPl);
        }
    }

    @Override
    public void showBalance(BalanceBean bean, boolean clearPl) {
        // A null bean blanks both views; with clearPl the change views get "0" and "0", which both
        // display as "0.0".
        if (bean == null) {
            balanceView.setText("--");
            pointView.setText("--");
        } else {
            balanceView.setText(bean.balance);
            pointView.setText(bean.totalScore);
            if (clearPl) {
                updateChangeViews("0", "0");
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        if (tabModule != null) {
            tabModule.onReload();
        }
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        if (topModule != null) {
            topModule.onReload();
        }
        presenter.loadMarkets(posList, paramMap);
        if (tabModule != null) {
            tabModule.onReload();
        }
        presenter.getCoupons();
        presenter.refreshBalance();
        refreshLayout.finishRefresh();
    }

    /**
     * Asks for positions of the selected code, then reschedules itself 1000 ms later; it runs
     * until stopPolling, an empty positions result or onInvisible removes it.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.loadPositions(getCode());
            handler.postDelayed(pollRunnable, 1000);
        }
    };

    @Override
    public void onVisible() {
        if (topModule != null) {
            topModule.setShown(true);
        }
        presenter.loadMarkets(posList, paramMap);
        if (tabModule != null) {
            tabModule.setShown(true);
        }
        // Coupons and balance are requested 200 ms later through balanceView's queue; the delayed
        // run is not cancelled if the fragment is hidden meanwhile.
        balanceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getCoupons();
                presenter.refreshBalance();
            }
        }, 200);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Stops the position poll so it does not keep running while the screen is hidden.
        stopPolling();
        if (topModule != null) {
            topModule.setShown(false);
        }
        if (tabModule != null) {
            tabModule.setShown(false);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onItemClick(int position) {
        MarketBean item = marketAdapter.getItem(position);
        // Ignores missing items, items without a code and taps on the market already selected.
        if (item == null || TextUtils.isEmpty(item.code) || TextUtils.equals(item.code, getCode())) return;
        marketAdapter.selectedCode = item.code;
        marketAdapter.extraCode = item.close;
        // Rebinds every item so the selection change shows in the list.
        marketAdapter.notifyDataSetChanged();
        if (topModule != null) {
            // Clears the order text before the top module switches to the new market.
            topModule.setOrderText("");
            topModule.updateMarket(true, item);
        }
        if (tabModule != null) {
            tabModule.setCurrentCode(getCode());
        }
    }

    public int getMarketCount() {
        return marketAdapter.getItemCount();
    }

    public MarketBean getSelectedMarket() {
        return marketAdapter.getSelectedItem();
    }

    @Override
    public void showProTimeTypes(List<MarketBean> list) {
        // init is true only when no code is selected yet; on later lists, such as quote merges,
        // only topModule updates and the tab module keeps its code.
        boolean init = TextUtils.isEmpty(getCode());
        marketAdapter.setItems(list);
        MarketBean selected = marketAdapter.getSelectedItem();
        if (selected != null && topModule != null) {
            marketAdapter.extraCode = selected.close;
            topModule.updateMarket(init, selected);
            if (init && tabModule != null) {
                tabModule.setCurrentCode(getCode());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ex) {
            setBottomExpanded(!expandView.isSelected());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeMarketEvent(TradeKLinesMarket event) {
        // Skips events while hidden or before the adapter has its first list.
        if (isHidden() || event == null || event.dataList == null || marketAdapter.getItems() == null) return;
        List<MarketBean> list = presenter.mergeMarketQuotes(marketAdapter.getItems(), event.dataList, paramMap, posList, event.radio);
        showProTimeTypes(list);
        // K线图数据
        if (topModule != null) {
            topModule.updateKLines(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserSession event) {
        // Mode 1 while visible repeats the onVisible loading.
        if (event.mode == 1 && !isHidden()) {
            //登录
            onVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaceOrderEvent(IntValue event) {
        // Only values 0, 1 and 2 refresh the balance; other values are ignored.
        if (!isHidden() && (event.value == 0 || event.value == 1 || event.value == 2)) {
            presenter.refreshBalance();
        }
    }

    /**
     * Pull-to-refresh follows the scroll flag, and both change only when the requested state
     * differs from the current one.
     */
    public void setCanScroll(boolean canScroll) {
        if (coordinatorLayout != null && coordinatorLayout.isCanScroll() != canScroll) {
            coordinatorLayout.setCanScroll(canScroll);
            refreshLayout.setEnableRefresh(canScroll);
        }
    }

    public void setMarketFilter(String code) {
        // Empty codes are ignored, as are calls made before initEvents has created the adapter.
        if (!TextUtils.isEmpty(code) && marketAdapter != null) {
            marketAdapter.setPendingCode(code);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Writes only on a real change, so repeated calls with the same value do nothing.
        if (refreshLayout.isEnableLoadMore() != enabled) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }

    public void setRefreshByAppBar(boolean enabled) {
        if (refreshLayout.isEnableRefresh() != enabled) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    /**
     * Removes any queued poll run; the runnable reschedules itself only when it runs, so this ends
     * the chain.
     */
    public void stopPolling() {
        handler.removeCallbacks(pollRunnable);
    }
}
