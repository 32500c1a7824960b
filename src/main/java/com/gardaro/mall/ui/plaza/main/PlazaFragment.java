/*
 * Main plaza screen with two pager tabs: tab 0 is a follow list under a header holding a banner, a
 * horizontal user strip and a rolling broadcast, tab 1 is a paged order list under a result header
 * and an empty placeholder. PlazaPresenter does the fetching; loadData picks the requests for the
 * selected tab and the show methods write results into the adapters and header views. refreshTask
 * re-sends the stored featured list to the presenter once a second on handler; it starts when tab
 * 0 is selected or the fragment becomes visible on tab 0, and stops when tab 1 is selected or the
 * fragment goes invisible. Follow toggles from both tab-0 lists call getFollowConcern, and
 * showFollowState applies a new state to both lists. A login event with mode 1 reloads the
 * selected tab.
 */
package com.gardaro.mall.ui.plaza.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseMainFragment;
import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.bean.plaza.FollowBean;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.bean.plaza.OrderBean;
import com.gardaro.mall.bean.plaza.OrderShowBean;
import com.gardaro.mall.dialog.details.RecordDetailsDialog;
import com.gardaro.mall.ui.plaza.dio.integral.DioIntegralActivity;
import com.gardaro.mall.ui.plaza.follow.adapter.FollowMainAdapter;
import com.gardaro.mall.ui.plaza.follow.adapter.FollowMainNrtAdapter;
import com.gardaro.mall.ui.plaza.follow.nrt.FollowNrtActivity;
import com.gardaro.mall.ui.plaza.follow.record.FollowRecordActivity;
import com.gardaro.mall.ui.plaza.order.OrderMainAdapter;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.MyViewPager;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.switcher.AutoViewSwitcher;
import com.gardaro.mall.widget.tab.SlidingPageLayout;

import app.image2.AppConstants;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.dialog.OrderCheckDialog;

import org.greenrobot.eventbus.EventBus;

import app.user.UserSession;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.mall.contract.MallContract;
import app.mall.contract.PlazaPresenter;

import home.autoswitch.AutoSwitchHelper;

import app.util3.AppUtils;
import app.util3.ImageLoader;
import app.util3.LinkRouter;
import app.util3.PreferenceUtil;
import app.util3.StatusBarUtil;

public class PlazaFragment extends BaseMainFragment<PlazaPresenter> implements MallContract.View,
        View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * Shared instance handed out by getInstance.
     */
    public static PlazaFragment instance;

    public SlidingPageLayout tabLayout;
    public View recordView;
    public View ruleView;
    public View tipView;
    public FixRefreshLayout refreshLayout;
    public FollowMainAdapter followAdapter;
    public AppCompatImageView bannerView;
    public AutoSwitchHelper switcher;
    public FollowMainNrtAdapter nrtAdapter;
    /**
     * Last banner from showBanner; the banner click only opens it when it is non-null.
     */
    public BannerBean banner;
    /**
     * Next order page to request on tab 1; showOrderList moves it past each full page.
     */
    public int page = 1;
    public OrderMainAdapter orderAdapter;
    public View dioView;
    public RefreshView dioIntegralView;
    /**
     * Order state from showOrderShow, read by the dio_order click; a null value makes that click
     * return early.
     */
    public OrderShowBean orderShow;
    public View emptyView;
    /**
     * Last list given to showFeaturedList, which each refreshTask run sends back to the presenter.
     */
    public List<FollowBean> featuredBeans;

    /**
     * Looper.myLooper() is the looper of the thread constructing the fragment; refreshTask is
     * posted to this handler.
     */
    public Handler handler = createHandler(Looper.myLooper());
    // 每秒轮询一次跟单列表
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Sends the featured list last shown by showFeaturedList. Each run schedules the next
            // one, so the loop only ends when stopRefresh removes the pending run.
            presenter.loadFollowList(featuredBeans, "");
            handler.postDelayed(refreshTask, 1000);
        }
    };

    /**
     * Creates the instance on the first call inside the class lock and returns that same object on
     * every later call.
     */
    public static PlazaFragment getInstance() {
        if (instance == null) {
            synchronized (PlazaFragment.class) {
                if (instance == null) {
                    instance = new PlazaFragment();
                }
            }
        }
        return instance;
    }

    private View createFollowView(LayoutInflater inflater) {
        // 添加头布局
        View headerView = inflater.inflate(R.layout.layout_plaza_follow, null);
        // 活动
        bannerView = headerView.findViewById(R.id.follow_banner);
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        // Banner height is 0.2536 times the screen width, truncated: a 1080 px wide screen gives
        // 273 px.
        params.height = (int) (AppUtils.getScreenWidth(mainActivity) * 0.2536);
        bannerView.setLayoutParams(params);
        RecyclerView nrtRecyclerView = headerView.findViewById(R.id.follow_rvNrt);
        // Horizontal layout so the user strip scrolls sideways inside the header.
        nrtRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        nrtRecyclerView.setAdapter(nrtAdapter = new FollowMainNrtAdapter(mainActivity));
        nrtAdapter.setOnItemChildClickListener(this::onNrtChildClick);
        // 轮播广播
        AutoViewSwitcher autoSwitcher = headerView.findViewById(R.id.follow_switcher);
        switcher = new AutoSwitchHelper(autoSwitcher);
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.layout_recyclerview_follow, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        recyclerView.setAdapter(followAdapter = new FollowMainAdapter());
        // The header is part of the follow list, so it scrolls together with the rows.
        followAdapter.addHeaderView(headerView);
        followAdapter.setOnItemChildClickListener(this::onFollowChildClick);
        // listener
        headerView.findViewById(R.id.follow_nrt).setOnClickListener(this);
        bannerView.setOnClickListener(this);
        // This RecyclerView becomes page 0 of the pager in bindViews.
        return recyclerView;
    }

    private View createOrderView(LayoutInflater inflater) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.layout_recyclerview, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        recyclerView.setAdapter(orderAdapter = new OrderMainAdapter());
        // 头布局
        View headerView = inflater.inflate(R.layout.layout_plaza_order, null);
        // dio结果
        dioView = headerView.findViewById(R.id.dio_view);
        dioIntegralView = headerView.findViewById(R.id.dio_integral);
        headerView.findViewById(R.id.dio_close).setOnClickListener(this);
        headerView.findViewById(R.id.dio_order).setOnClickListener(this);
        // The dio block is added before the empty view, so the placeholder sits under it;
        // showOrderList toggles the placeholder by the adapter's data size.
        orderAdapter.addHeaderView(headerView);
        // 空页面
        emptyView = inflater.inflate(R.layout.layout_empty, null);
        orderAdapter.addHeaderView(emptyView);
        // listener
        orderAdapter.setOnItemChildClickListener(this::onOrderChildClick);
        return recyclerView;
    }

    private void loadData(boolean isFirst) {
        // Tab 0 issues the same four requests whether or not isFirst is set; only tab 1 uses the
        // flag.
        if (tabLayout.getCurrentTabX() == 0) {
            presenter.loadMore();
            presenter.reload();
            presenter.getFollowAuto();  // 轮播广播
            presenter.getFollowFeatured("");
        } else {
            if (isFirst) {
                // A first load on tab 1 fetches the dio state and restarts the orders at page 1.
                presenter.getDioState();  // 获取dio状态
                presenter.selectTab(1);  // 加载数据
            } else {
                // Continued loads use page, which showOrderList left one past the last full page:
                // after a full page 1 this asks for page 2.
                presenter.selectTab(page);
            }
        }
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
        // The footer closes right after the request, not when showOrderList applies the rows.
        this.refreshLayout.finishLoadMore();
    }

    // 下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(true);
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void showOrderList(int page, List<OrderBean> list) {
        this.page = page;
        boolean isLoadMore = false;
        // Ten or more rows mean there may be more. Example: page 1 with 10 rows enables load-more
        // on tab 1 and sets page to 2; page 2 with 3 rows disables it and page stays 2.
        if (list != null && list.size() >= 10) {
            isLoadMore = true;
        }
        orderAdapter.notifyDataChanged(this.page == 1, list);
        // The placeholder is hidden as soon as the adapter holds any row and shown again when it
        // holds none.
        emptyView.setVisibility(orderAdapter.getDataSize() > 0 ? View.GONE : View.VISIBLE);
        // Replies that arrive while tab 0 is showing leave the shared load-more switch alone.
        if (tabLayout.getCurrentTabX() == 1) {
            refreshLayout.setEnableLoadMore(isLoadMore);
        }
        if (isLoadMore) {
            this.page++;
        }
    }

    @Override
    public void showConcernList(List<FollowBean> features) {
        // Shows the live rows followed by the featured ones. Follow changes update it in place.
        followAdapter.beans = features;
        // The list stored in followAdapter.beans just above is the one showFollowState later hands
        // to the presenter.
        followAdapter.notifyDataChanged(true, features);
    }

    // 跟单专栏
    @Override
    public void showFeaturedList(List<FollowBean> featured) {
        // Kept so each refreshTask run can pass it back to loadFollowList.
        featuredBeans = featured;
        followAdapter.notifyDataChanged(true, featured);
    }

    // 广播数据
    @Override
    public void showAutoList(List<AutoBean> list) {
        // A null or empty broadcast list leaves the switcher as it was.
        if (list != null && list.size() > 0) {
            switcher.setItems(list);
            switcher.startSwitching();
        }
    }

    @Override
    public void showNrList(List<FollowNrBean> autoList) {
        nrtAdapter.notifyDataChanged(true, autoList);
    }

    // 交易秀结果
    @Override
    public void showDioShow(String message, String nick, String headimg) {
        OrderCheckDialog dialog = new OrderCheckDialog(mainActivity);
        // After the result dialog opens, the order list is requested again from page 1.
        dialog.showResult(1, headimg, message, nick);
        presenter.selectTab(1);
    }

    // 交易秀状态
    @Override
    public void showOrderShow(OrderShowBean bean) {
        // Stored even when null, which makes the dio_order click return early.
        orderShow = bean;
        if (bean == null) {
            dioView.setVisibility(View.GONE);
        } else {
            dioView.setVisibility(View.VISIBLE);
            dioIntegralView.setText(bean.score);
        }
    }

    // 查询活动
    @Override
    public void showBanner(BannerBean bean) {
        banner = bean;
        if (banner != null) {
            bannerView.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithPlaceholder(bannerView, banner.activityImageUrl, R.mipmap.empty_c, R.mipmap.empty_c);
        } else {
            bannerView.setVisibility(View.GONE);
            // Clears the old image so a hidden banner keeps no picture.
            bannerView.setImageResource(0);
        }
    }

    // 关注/取消关注 更新
    @Override
    public void showFollowState(String phone, int isConcern) {
        // The presenter updates the concern list and the user strip data in place. Both lists are
        // redrawn here.
        presenter.updateConcernState(isConcern, phone, followAdapter.beans, nrtAdapter.getData());
        // Full redraws, since any number of rows in either list may share the phone.
        nrtAdapter.notifyDataSetChanged();
        followAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        presenter = new PlazaPresenter();
        presenter.attachView(this);
    }

    // 实例化视图
    @Override
    public void bindViews(View view) {
        // Unregistering first lets bindViews run more than once; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.expandHeightAndPadTop(mainActivity, view.findViewById(R.id.m_layout));
        refreshLayout = view.findViewById(R.id.smart_refresh);
        recordView = view.findViewById(R.id.m_record);
        ruleView = view.findViewById(R.id.m_rule);
        tipView = view.findViewById(R.id.m_tip);
        // Starts hidden; the tab listener shows it only while tab 1 is selected.
        tipView.setVisibility(View.INVISIBLE);
        tabLayout = view.findViewById(R.id.m_commTab);
        MyViewPager viewPager = view.findViewById(R.id.mViewPager);
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        ArrayList<View> views = new ArrayList<>();
        views.add(createFollowView(inflater));
        views.add(createOrderView(inflater));
        // Page order fixes the tab indexes: the follow list is 0 and the order list is 1.
        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.follow), getString(R.string.display_order)}, views);
    }

    // 初始化事件
    @Override
    public void initEvents() {
        recordView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        tabLayout.setOnTabSelectListener((currentTab) -> {
            if (currentTab == 0) {
                // The follow tab has no paging, so load-more is switched off; showOrderList turns
                // it back on for tab 1.
                refreshLayout.setEnableLoadMore(false);
                tipView.setVisibility(View.INVISIBLE);
                recordView.setVisibility(View.VISIBLE);
                loadData(true);
                // On tab 0 polling starts after the load; tab 1 stops it before loading.
                startRefresh();
            } else {
                tipView.setVisibility(View.VISIBLE);
                recordView.setVisibility(View.INVISIBLE);
                stopRefresh();
                loadData(true);
            }
        });
    }

    // 动态切换指定tab
    public void setTabSelected(int index, boolean isCanClick) {
        // Only indexes 0 and 1 exist; larger ones are ignored.
        if (index > 1) {
            return;
        }
        // Does nothing before bindViews has set tabLayout, or when that tab is already selected.
        if (tabLayout != null && tabLayout.getCurrentTabX() != index) {
            // With isCanClick the switch is posted 20 ms later through the tab layout's queue;
            // without it the tab changes at once.
            if (isCanClick) {
                if (index == 0) {
                    tabLayout.postDelayed(() -> tabLayout.setCurrentTab(0), 20);
                } else if (index == 1) {
                    tabLayout.postDelayed(() -> tabLayout.setCurrentTab(1), 20);
                } else {
                    tabLayout.postDelayed(() -> tabLayout.setCurrentTab(index), 20);
                }
            } else {
                tabLayout.setCurrentTab(index);
            }
        }
    }

    @Override
    public void onVisible() {
        // Becoming visible reloads the selected tab and, on tab 0, restarts polling.
        loadData(true);
        if (tabLayout.getCurrentTabX() == 0) {
            startRefresh();
        }
    }

    public void startRefresh() {
        // Removing first keeps at most one polling chain, however often startRefresh is called.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    public void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Polling stops while the fragment is invisible.
        stopRefresh();
    }

    @Override
    public void showRecordHistory(RecordHistoryBean bean) {
        if (bean != null) {
            // Passes 1 as the first argument; the record screen passes 0 to the same dialog.
            new RecordDetailsDialog(mainActivity).bindRecord(1, bean);
        }
    }

    @Override
    public void showMessage(String message) {
        OrderCheckDialog dialog = new OrderCheckDialog(mainActivity);
        dialog.showResult(0, message, "", "");
        // Also hides the dio header and clears orderShow, so dio_order does nothing until
        // showOrderShow gets a bean again.
        showOrderShow(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plaza;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m_record) {
            // 跟单记录
            if (AppUtils.isFastClick() || !checkLogin()) {
                return;
            }
            Intent intent = new Intent(mainActivity, FollowRecordActivity.class);
            startActivity(intent);
        } else if (id == R.id.m_rule) {
            // 规则
            Intent intent = new Intent(mainActivity, WebActivity.class);
            intent.putExtra("title", getString(R.string.rule));
            // The rule page follows the selected tab: follow rules on tab 0, order rules on tab 1.
            if (tabLayout.getCurrentTabX() == 0) {
                intent.putExtra("url", AppConstants.followRuleUrl);
            } else {
                intent.putExtra("url", AppConstants.orderRuleUrl);
            }
            intent.putExtra("builderPar", false);
            startActivity(intent);
        } else if (id == R.id.follow_nrt) {
            Intent intent = new Intent(mainActivity, FollowNrtActivity.class);
            startActivity(intent);
        } else if (id == R.id.follow_banner) {
            // 活动
            if (banner != null && !AppUtils.isFastClick()) {
                LinkRouter.openBanner(banner, mainActivity);
            }
        } else if (id == R.id.dio_close) {
            // 隐藏dio
            if (dioView != null) {
                dioView.setVisibility(View.GONE);
            }
        } else if (id == R.id.dio_order) {
            // 交易秀
            if (orderShow == null || AppUtils.isFastClick() || !checkLogin()) {
                return;
            }
            // The nickname is read from preferences under user_key_nickname.
            presenter.getDioShow(orderShow.orderNo, orderShow.productName, PreferenceUtil.getString("user_key_nickname"));
        }
    }

    // 订单子项点击
    public void onOrderChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderBean item = orderAdapter.getItem(position);
        if (item == null || AppUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_order) {
            if (!checkLogin()) {
                return;
            }
            // A user's own order is refused with a toast and no request.
            if (TextUtils.equals(item.phone, App.getInstance().phone)) {
                showToast(getString(R.string.dio_tip20));
            } else {
                presenter.getDioLucky(item.phone, item.orderNo);
            }
        } else if (id == R.id.ll_bottom) {
            if (!checkLogin()) {
                return;
            }
            // Passes the order number and its owner's phone to the integral screen.
            Intent intent = new Intent(mainActivity, DioIntegralActivity.class);
            intent.putExtra("orderNo", item.orderNo);
            intent.putExtra("phone", item.phone);
            startActivity(intent);
        }
    }

    // 跟单子项点击
    public void onFollowChildClick(BaseQuickAdapter adapter, View view, int position) {
        FollowBean item = followAdapter.getItem(position);
        if (item == null || AppUtils.isFastClick() || !checkLogin()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_focus) {
            // 关注
            if (TextUtils.equals(item.phone, App.getInstance().phone)) {
                showToast(getString(R.string.follow_tip16));
            } else {
                // Toggle: 0 sends 1 and any other value sends 0; the rows only change in
                // showFollowState.
                int isConcern = item.isConcern == 0 ? 1 : 0;
                presenter.getFollowConcern(item.phone, isConcern);
            }
        } else if (id == R.id.iv_follow) {
            // 跟单
            if (TextUtils.equals(item.phone, App.getInstance().phone)) {
                showToast(getString(R.string.follow_tip17));
            } else {
                // Passes item.flag == 2 as the first argument, followed by the row's order fields.
                getBottomNavigator().setFollowPlace(item.flag == 2,
                        item.orderNumber, item.contractCode, item.productName, item.last, item.cv, item.cr,
                        item.productId, item.phone, item.orderNo, item.profit, item.lossfit);
            }
        }
    }

    public void onNrtChildClick(BaseQuickAdapter adapter, View view, int position) {
        FollowNrBean item = nrtAdapter.getItem(position);
        if (item == null || AppUtils.isFastClick() || !checkLogin()) {
            return;
        }
        if (view.getId() == R.id.tv_focus) {// 关注
            if (TextUtils.equals(item.phone, App.getInstance().phone)) {
                showToast(getString(R.string.follow_tip16));
            } else {
                // Same toggle as the follow list rows, sent through the same presenter call.
                int isConcern = item.isConcern == 0 ? 1 : 0;
                presenter.getFollowConcern(item.phone, isConcern);
            }
        }
    }

    // 登录刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserSession bean) {
        // Only mode 1 triggers a reload, and only while the fragment is not hidden.
        if (bean.mode == 1) {
            if (!isHidden()) {
                loadData(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the broadcast rotation if the follow view was built, then drops the EventBus
        // subscription.
        if (switcher != null) switcher.stopSwitching();
        EventBus.getDefault().unregister(this);
    }
}
