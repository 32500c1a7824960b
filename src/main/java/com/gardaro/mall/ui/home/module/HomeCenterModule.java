/*
 * Drives the centre of the home page: tabs, market cards, a scrolling switcher, an important-date
 * card, a banner, a ranking list, a new-user coupon card and an ad. initViews looks up and sizes
 * the views, initData builds the adapters and registers with EventBus, and initListeners creates
 * the HomePresenter. These must all run before setShown(true), because loadData uses both the
 * views and the presenter. Presenter results come back through the show methods, which fill
 * adapters and toggle visibility. Two selected flags act as state: a selected couponNewView means
 * the coupon card was closed, and a selected adLayout means the ad was closed. A handler loop
 * polls the important-date config every second while its countdown runs.
 */
package com.gardaro.mall.ui.home.module;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.capital.CouponDepositBean;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.bean.home.RankBean;
import com.gardaro.mall.bean.marke.MarketHotBean;
import com.gardaro.mall.bean.ml.KData;
import com.gardaro.mall.bean.ml.MinuteBaseBean;
import com.gardaro.mall.bean.other.FnConfigBean;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.dialog.novice.NoviceAdapter;
import com.gardaro.mall.http.OkWebSocket;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.home.adapter.HomeMarketAdapter;
import com.gardaro.mall.ui.home.adapter.HomeTabAdapter;
import com.gardaro.mall.ui.home.adapter.RankProfitAdapter;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.banner.Banner;
import com.gardaro.mall.widget.banner.BannerFlingAdapter;
import com.gardaro.mall.widget.banner.IndicatorView;
import com.gardaro.mall.widget.switcher.AutoViewSwitcher;

import home.autoswitch.AutoSwitchHelper;
import app.contract.HomePresenter;
import app.user.IntValue;
import app.user.TabChangeEvent;
import app.user.UserSession;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util3.AppUtils;
import app.util3.ImageLoader;
import app.util3.LinkRouter;
import app.util3.PreferenceUtil;

public class HomeCenterModule extends HomeBaseModule<HomePresenter> implements BannerFlingAdapter.OnClickBannerListener, BannerFlingAdapter.OnShowPicBannerListener, View.OnClickListener, ImportantDateLayout.OnFnDownTimeListener {

    public RecyclerView tabRecycler;
    public HomeTabAdapter tabAdapter;

    public ViewPager2 marketPager;
    public HomeMarketAdapter marketAdapter;
    public IndicatorView indicator;

    public AutoViewSwitcher switcher;
    public AutoSwitchHelper switcherHelper;

    //重要日历
    public ImportantDateLayout importantDateLayout;

    public Banner banner;
    public BannerFlingAdapter bannerAdapter;

    //排行榜
    public View rankLayout;
    public RecyclerView rankRecycler;
    public RankProfitAdapter rankAdapter;

    public RecyclerView couponRecycler;
    public NoviceAdapter noviceAdapter;
    public View couponNewView;//新手渠道
    public AppCompatImageView couponNew1Image;//渠道1
    public View couponNew2Root;//渠道2
    public View couponNew2;//渠道2
    public View couponTipView;// 优惠券提示


    public View adLayout;
    public AppCompatImageView adImage;
    public BannerBean adBanner;

    /**
     * The delay in milliseconds between the end of one poll and the next getFnConfigRun request.
     */
    private static final long autoRefreshTime = 1000;
    /**
     * Bound to the looper of the thread that builds the module, so refreshRunnable runs on that
     * thread.
     */
    public Handler handler = createHandler(Looper.myLooper());

    /**
     * Each run requests the running config and reposts itself, so the loop continues until
     * stopAutoRefresh removes it.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {

            presenter.getFnConfigRun();

            // 延时再次执行，实现轮询效果
            handler.postDelayed(refreshRunnable, autoRefreshTime);
        }
    };


    public HomeCenterModule(BaseActivity activity) {
        super(activity);
    }

    /**
     * 切换数据加载
     *
     * @param init
     */
    private void loadData(boolean init) {

        // The init flag is not read; a first load and a reload make the same requests.
        presenter.loadMinuteData();
        // Passes whether the coupon card has been closed, since showDepositCoupons(null, null)
        // selects couponNewView.
        presenter.setAutoRefresh(couponNewView.isSelected());
        presenter.loadNewsList();
        presenter.getProfitAuto();
        presenter.loadRankList();

        // Audit mode skips the Fn config request and the banners, so the important-date card and
        // banner keep their hidden state from initViews.
        if (!App.getInstance().auditMode) {

            requestFnConfig();
            //banner
            presenter.loadBannerList();
        }

        // 广告已关闭时不再请求
        if (!adLayout.isSelected()) {
            // adLayout becomes selected only when the ad's close button is tapped, and it stays
            // selected for the module's lifetime.
            presenter.loadCalendarList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_home_center;
    }

    @Override
    public void initViews() {

        //顶部Tab
        tabRecycler = (RecyclerView) findView(R.id.top_tab);

        // 行情
        marketPager = (ViewPager2) findView(R.id.top_viewPage);
        indicator = (IndicatorView) findView(R.id.top_indicator);

        findView(R.id.top_profile).setVisibility(App.getInstance().auditMode ? View.GONE : View.VISIBLE);

        //AutoViewSwitcher
        switcher = (AutoViewSwitcher) findView(R.id.top_switcher);

        // 重要日历
        importantDateLayout = (ImportantDateLayout) findView(R.id.top_important);
        importantDateLayout.findViewById(R.id.it_up).setOnClickListener(this);
        importantDateLayout.findViewById(R.id.it_down).setOnClickListener(this);
        importantDateLayout.tv_title.setOnClickListener(this);

        importantDateLayout.setOnFnDownTimeListener(this);
        importantDateLayout.setVisibility(View.GONE);

        // 广告轮播
        banner = (Banner) findView(R.id.top_banner);
        banner.setRatio(0.2352f, 0, R.dimen.dimen_8dp);
        banner.setVisibility(View.GONE);

        // 新手大礼包
        couponRecycler = (RecyclerView) findView(R.id.top_rv_coupon);

        couponNewView = findView(R.id.top_coupon_new);
        // Not selected means the coupon card has not been closed yet.
        couponNewView.setSelected(false);

        // Card width is the screen width minus 20dp. With a 1080 px screen and 20dp at 60 px, the
        // width is 1020 and the image height is (int)(1020 * 0.833) = 849.
        int width = AppUtils.getScreenWidth(activity) - getDimenPx(R.dimen.dimen_20dp);
        couponNew1Image = (AppCompatImageView) findView(R.id.top_new1);
        ViewGroup.LayoutParams layoutParams = couponNew1Image.getLayoutParams();
        layoutParams.height = (int)(width * 0.833);
        couponNew1Image.setLayoutParams(layoutParams);

        couponNew2Root = findView(R.id.top_new2_root);
        couponNew2 = findView(R.id.top_new2);

        couponTipView = findView(R.id.top_coupon_tip);
        couponTipView.setVisibility(View.GONE);

        couponNew1Image.setOnClickListener(this);
        couponNew2.setOnClickListener(this);
        findView(R.id.top_coupon_close).setOnClickListener(this);

        // 排行榜
        rankLayout = findView(R.id.top_rank);
        rankRecycler = (RecyclerView) findView(R.id.top_rank_prRv);
        findView(R.id.top_rank_more).setOnClickListener(this);
        rankLayout.setVisibility(View.GONE);

        adLayout = findView(R.id.top_ad_layout);
        adImage = (AppCompatImageView) findView(R.id.top_ad);
        // Not selected means the ad has not been closed yet.
        adLayout.setSelected(false);
        ViewGroup.LayoutParams adLayoutParams = adImage.getLayoutParams();
        // The same content width at a 0.443 ratio; for example 1020 px gives (int) 451.86 = 451
        // px.
        adLayoutParams.height = (int) ((AppUtils.getScreenWidth(activity) - getDimenPx(R.dimen.dimen_20dp)) * 0.443f);
        adImage.setLayoutParams(adLayoutParams);
        adLayout.setVisibility(View.GONE);
        findView(R.id.top_ad_close).setOnClickListener(this);
        adImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // EventBus throws if a subscriber registers twice. Unregistering first lets initData run
        // again without failing.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        //Tabs
        tabRecycler.setLayoutManager(new GridLayoutManager(activity, App.getInstance().auditMode ? 4 : 5));
        tabAdapter = new HomeTabAdapter();
        tabRecycler.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(this::onTabItemClick);

        //AutoSwitcher
        switcherHelper = new AutoSwitchHelper(switcher);

        // 轮播
        marketPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        marketAdapter = new HomeMarketAdapter(activity);
        marketPager.setAdapter(marketAdapter);
        // A card with an empty pid, or any tap in audit mode, posts no tab change.
        marketAdapter.setOnItemClickListener((pid, displayName) -> {
            if (!TextUtils.isEmpty(pid) && !App.getInstance().auditMode) {
                // 发送切换Tab事件
                EventBus.getDefault().post(new TabChangeEvent(1, 0, pid));
            }
        });

        // Keeps the indicator dot in step with the visible market page.
        marketPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                indicator.select(position);
            }
        });

        // banner
        bannerAdapter = new BannerFlingAdapter(activity);
        banner.setAdapter(bannerAdapter);
        banner.setVisibility(View.GONE);
        bannerAdapter.setOnClickBannerListener(this);
        bannerAdapter.setOnShowPicBannerListener(this);

        // rank
        rankRecycler.setLayoutManager(new LinearLayoutManager(activity));
        rankAdapter = new RankProfitAdapter();
        rankRecycler.setAdapter(rankAdapter);

        // coupon
        couponRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The coupon adapter gets its own handler, separate from the polling handler, for its
        // timer.
        noviceAdapter = new NoviceAdapter(activity, createHandler(Looper.myLooper()));
        couponRecycler.setAdapter(noviceAdapter);

        // The coupon card is hidden when the saved flag is set, the user is logged in, or the app
        // is in audit mode. Otherwise only the first image is shown, loaded from the bundled
        // asset.
        if (PreferenceUtil.getBooleanOr("novice_kye_login", false)
                || App.getInstance().isLogin()
                || App.getInstance().auditMode) {

            couponNewView.setVisibility(View.GONE);
            couponNew1Image.setVisibility(View.GONE);
            couponNew2Root.setVisibility(View.GONE);
            couponRecycler.setVisibility(View.GONE);
            couponTipView.setVisibility(View.GONE);
            App.getInstance().isLogin();
        } else {

            couponNewView.setVisibility(View.VISIBLE);
            couponNew1Image.setVisibility(View.VISIBLE);
            couponNew2Root.setVisibility(View.GONE);
            couponRecycler.setVisibility(View.GONE);
            couponTipView.setVisibility(View.GONE);

            ImageLoader.loadUrlWithDefault(couponNew1Image, "file:///android_asset/coupon_new.jpg");
        }
    }

    @Override
    public void initListeners() {
        //创建
        presenter = new HomePresenter();

        presenter.attachView(this);
    }

    /**
     * The size check stops a tap on a position beyond the adapter's data from reaching getItem.
     */
    public void onTabItemClick(BaseQuickAdapter adapter, View view, int position) {
        BannerBean bean = tabAdapter.getDataSize() > position ? tabAdapter.getItem(position) : null;
        if (bean != null) {
            LinkRouter.openBanner(bean, activity);
        }
    }

    @Override
    public void loadImage(ImageView view, String url) {
        // Only urls ending in ".gif" go through loadCircle; all others, including empty ones, get
        // the placeholder loader.
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            ImageLoader.loadCircle(view, url);
        } else {
            ImageLoader.loadUrlWithPlaceholder(view, url, R.mipmap.empty_c, R.mipmap.empty_c);
        }
    }

    /**
     * Any session event closes the whole coupon card and clears the tab tip. A pending image load
     * is cleared only if the first image was visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserSession userSession) {

        //清除优惠券
        if (couponNew1Image.getVisibility() == View.VISIBLE) {
            ImageLoader.clear(couponNew1Image);
        }

        couponNewView.setVisibility(View.GONE);
        couponNew1Image.setVisibility(View.GONE);
        couponNew2Root.setVisibility(View.GONE);
        couponRecycler.setVisibility(View.GONE);

        tabAdapter.setShowTip(false);

        // 登录成功
        if (userSession.loginState == 1) {

            // Only loginState 1 re-sends the auto refresh flag to the presenter.
            presenter.setAutoRefresh(couponNewView.isSelected());
        }
    }

    /**
     * 处理行情变化
     *
     * @param maps
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketsEvent(List<MarketHotBean> maps) {
        // 当前可见页面
        if (isShown()) {

            // Updates are applied only while the module is shown; a null list is ignored.
            if (null != maps && maps.get(0) instanceof MarketHotBean) {
                // onchange data
                marketAdapter.setItems(maps, false);
            }
        }
    }

    /**
     * 下单事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaceOrderEvent(IntValue event) {
        // Only event values 1 and 2 re-send the auto refresh flag; other values are ignored.
        if (event.value == 1 || event.value == 2) {
            presenter.setAutoRefresh(couponNewView.isSelected());
        }
    }

    @Override
    public void onShowPicBanner(String picUrl, String skipUrl, int bannerId, int advertInfoId, int itemPos) {
        // An itemPos outside the current banner count is ignored.
        if (bannerAdapter.getBannerCount() > itemPos) {
            //点击事件
            BannerBean bean = bannerAdapter.getBanner(itemPos);
            LinkRouter.openBanner(bean, activity);
        }
    }

    @Override
    public void setShown(boolean shown) {
        // When shown is true, data loads and the coupon timer starts. When false, the timer, the
        // Fn polling and the socket connection all stop.
        super.setShown(shown);

        //首页显示 刷新首页数据
        if (shown) {

            // The coupon timer starts only when coupons are already loaded.
            if (noviceAdapter.getItemCount() > 0) {
                noviceAdapter.startTimer();
            }
            // 刷新首页数据
            loadData(true);
        } else {

            //轮播停止
            noviceAdapter.stopTimer();
            //停止刷新
            stopAutoRefresh();

            // The market socket is stopped on hide; showMarketHotList is what sends the next HOME
            // message after showing again.
            OkWebSocket.get().stopConn();
        }
    }

    /**
     * 获取首页配置接口
     */
    private void requestFnConfig() {
        //1. 先停止 定时获取Fn 这期
        stopAutoRefresh();

        //2. 获取 即将发布指标
        presenter.getFnConfig();
    }

    @Override
    public void onCountDownStateChanged(boolean run) {
        // 倒计时状态变化时启停轮询
        if (run) {
            // A running countdown starts polling only while the module is in its loading (shown
            // == true) state.
            if (isShown()) {
                // A countdown that starts while the module is hidden does not poll; the next
                // setShown(true) triggers loadData, which fetches the config again.
                startAutoRefresh();
            }
        } else {
            stopAutoRefresh();
        }
    }


    public void startAutoRefresh() {
        // Removing first keeps a single polling chain even when start is called twice, and the
        // first poll runs without the one-second delay.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    public void stopAutoRefresh() {
        // Removes the pending run. A run already executing still reposts itself once.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * An empty result stops polling and asks for the config again.
     */
    @Override
    public void showEmpty() {
        //1. 先停止 定时获取Fn 这期
        //2. 获取 即将发布指标
        requestFnConfig();
    }

    @Override
    public void onGuessSuccess() {
        // The card shows the guess once the config is fetched again.
        requestFnConfig();
    }

    @Override
    public void onGuessError(String msg) {
        showToast(msg);
    }

    @Override
    public void showAutoList(List<AutoBean> datas) {
        // A null or empty list leaves the switcher's current items and switching untouched.
        if (datas != null && datas.size() > 0) {
            switcherHelper.setItems(datas);
            switcherHelper.startSwitching();
        }
    }

    @Override
    public void showFnConfigRun(FnConfigBean fnConfig) {

        // This receives each polling result; a null config hides the important-date card.
        if (fnConfig == null) {
            importantDateLayout.setVisibility(View.GONE);
        } else {
            importantDateLayout.setVisibility(View.VISIBLE);
            importantDateLayout.setFnConfig(fnConfig);
        }
    }

    @Override
    public void showFnConfig(FnConfigBean fnConfig) {
        // A null config, or one whose influenceValue is the literal "待公布", ends here. Any other
        // config stops polling and requests the config again.
        if (fnConfig != null && !TextUtils.equals("待公布", fnConfig.influenceValue)) {

            requestFnConfig();
        }
    }

    @Override
    public void showBannerList(List<BannerBean> datas) {
        //轮播数据
        banner.setVisibility(datas != null && datas.size() > 0 ? View.VISIBLE : View.GONE);
        // The banner is shown only for a non-empty list, and looping starts only while the module
        // is shown.
        bannerAdapter.setBanners(datas);

        if (isShown()) {
            banner.startLoop();
        }
    }

    @Override
    public void showBannerPage(List<BannerBean> datas) {
        // The tab items are BannerBeans, which onTabItemClick opens through LinkRouter.
        tabAdapter.notifyDataChanged(true, datas);
    }

    @Override
    public void showMarketHotList(List<MarketHotBean> datas) {
        // The indicator count is read back from the adapter after setItems, so it matches the
        // pages the pager really has.
        marketAdapter.setItems(datas, true);
        indicator.setCount(marketAdapter.getItemCount());

        if (isShown()) {
            // The socket message is sent only while shown is true. setShown(false) stops the
            // connection.
            OkWebSocket.get().send(1, "", "HOME");
        }
    }

    @Override
    public void showRankList(List<RankBean> datas) {
        //排行榜
        rankLayout.setVisibility(datas != null && datas.size() > 0 ? View.VISIBLE : View.GONE);
        rankAdapter.setItems(datas);
    }

    @Override
    public void showMinuteData(List<MinuteBaseBean<List<KData>>> datas) {
        // Minute data goes straight back to the presenter to request the chart data.
        presenter.requestMinuteChart(datas);
    }

    @Override
    public void onReload() {
        loadData(false);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the first coupon image logs the analytics event and runs the login check; it
        // starts nothing else here.
        if (id == R.id.top_new1) {
            if (AppUtils.isFastClick()) {
                return;
            }
            // 统计
            try {
                // The try block means an analytics failure only prints a stack trace and does not
                // block the login check.
                JAnalyticsInterface.onEvent(activity, new CountEvent("FIRST_USE"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            checkLoginIfAlive();
        } else if (id == R.id.top_new2) {
            if (AppUtils.isFastClick()) {
                return;
            }

            // The deposit screen opens only when the login check returns true.
            if (checkLoginIfAlive()) {
                startActivitySafely(new Intent(activity, DepositActivity.class));
            }
        } else if (id == R.id.top_coupon_close) {
            //优惠券关闭
            showDepositCoupons(null, null);

        } else if (id == R.id.top_ad_close) {
            // 隐藏
            adLayout.setVisibility(View.GONE);
            // Selecting adLayout marks the ad as closed, and loadData reads that flag before
            // calling loadCalendarList.
            adLayout.setSelected(true);
            adImage.setImageResource(0);
            adBanner = null;

        } else if (id == R.id.top_ad) {
            // 跳转
            if (adBanner != null && !AppUtils.isFastClick()) {
                LinkRouter.openBanner(adBanner, activity);
            }
        } else if (id == R.id.top_rank_more) {
            // 无操作
        } else if (id == R.id.tv_title) {
            //打开URL
            if (!TextUtils.isEmpty(importantDateLayout.url)) {
                // The important-date title opens its url in WebActivity with the title bar turned
                // off. An empty url does nothing.
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("showTitle", false);
                intent.putExtra("url", importantDateLayout.url);
                startActivitySafely(intent);
            }
        } else if (id == R.id.it_up) {
            // 预测
            if (AppUtils.isFastClick()) {
                return;
            }

            // 登录检测
            if (!checkLoginIfAlive()) {
                return;
            }

            // Guessing needs a fast-click pass, a login and a non-empty card id. it_up sends
            // direction 1 and it_down sends 2.
            if (TextUtils.isEmpty(importantDateLayout.id)) return;
            presenter.getFnGuess(importantDateLayout.id, 1);

        } else if (id == R.id.it_down) {
            // 预测
            if (AppUtils.isFastClick()) {
                return;
            }

            // 登录检测
            if (!checkLoginIfAlive()) {
                return;
            }

            if (TextUtils.isEmpty(importantDateLayout.id)) return;
            presenter.getFnGuess(importantDateLayout.id, 2);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The switcher is created in initData, so the null check covers a destroy before that.
        if (switcherHelper != null) switcherHelper.stopSwitching();

        // Matches the register call in initData so EventBus stops delivering to a destroyed
        // module.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showDepositCoupons(CouponDepositBean couponDeposit, List<CouponBean> coupons) {

        // A null deposit is the closed state. It selects couponNewView, which loadData and the
        // event handlers pass to setAutoRefresh, hides every coupon view and clears their
        // backgrounds.
        if (couponDeposit == null) {

            couponNewView.setSelected(true);

            couponNewView.setVisibility(View.GONE);
            couponNew1Image.setVisibility(View.GONE);
            couponNew1Image.setImageResource(0);
            couponNew2Root.setVisibility(View.GONE);
            couponNew2Root.setBackgroundResource(0);
            couponNew2.setBackgroundResource(0);
            couponRecycler.setVisibility(View.GONE);
            couponRecycler.setBackgroundResource(0);
            noviceAdapter.setCoupons(null);
            tabAdapter.setShowTip(false);
            return;
        }

        // With a deposit the first image is always dropped and the tip is shown, even if the card
        // itself ends up hidden.
        couponNew1Image.setVisibility(View.GONE);
        couponNew1Image.setImageResource(0);

        couponTipView.setVisibility(View.VISIBLE);

        // 充值赠送优惠券
        if (couponDeposit.charge == 0) {
            // charge == 0
            couponNewView.setVisibility(View.VISIBLE);

            // With charge 0 the second card always shows. For example, an empty coupon list still
            // shows that card and the tab tip, with no list.
            couponNew2Root.setVisibility(View.VISIBLE);
            couponNew2Root.setBackgroundResource(R.mipmap.coupon_bgt);
            couponNew2.setBackgroundResource(R.mipmap.coupon_hw);

            if (coupons != null && coupons.size() > 0) {

                couponRecycler.setVisibility(View.VISIBLE);
                couponRecycler.setBackgroundResource(R.mipmap.coupon_bgb);
                couponRecycler.setPadding(0, 0, 0, 0);
            } else {

                couponRecycler.setVisibility(View.GONE);
                couponRecycler.setBackgroundResource(0);
            }

            tabAdapter.setShowTip(true);
        } else {
            // charge != 0：按优惠券是否为空决定显示和红点

            couponNew2Root.setVisibility(View.GONE);
            couponNew2Root.setBackgroundResource(0);
            couponNew2.setBackgroundResource(0);

            if (coupons != null && coupons.size() > 0) {

                couponNewView.setVisibility(View.VISIBLE);

                couponRecycler.setVisibility(View.VISIBLE);
                couponRecycler.setBackgroundResource(R.mipmap.coupon_bgb);

                // With a non-zero charge the list gets 20dp of bottom padding, and an empty list
                // hides the whole card and the tab tip.
                couponRecycler.setPadding(0, 0, 0, getDimenPx(R.dimen.dimen_20dp));
                tabAdapter.setShowTip(true);

            } else {

                couponNewView.setVisibility(View.GONE);
                couponRecycler.setVisibility(View.GONE);
                couponRecycler.setBackgroundResource(0);
                tabAdapter.setShowTip(false);
            }
        }

        //优惠券
        noviceAdapter.setCoupons(coupons);
    }

    @Override
    public void showBanner(BannerBean adBanner) {
        //显示广告
        this.adBanner = adBanner;

        // A null banner hides the ad and clears its image. A non-null banner is stored so a tap on
        // the ad can open it.
        if (adBanner != null) {
            adLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithPlaceholder(adImage, adBanner.activityImageUrl, R.mipmap.empty_c, R.mipmap.empty_c);
        } else {
            adLayout.setVisibility(View.GONE);
            adImage.setImageResource(0);
        }
    }
}
