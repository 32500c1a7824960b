/*
 * Drives the capital tab. It shows either a login prompt or the account view with balance, points,
 * coupons and profit figures, and has two tab pages: open positions at index 0 and a
 * month-filtered record history at index 1. Data is requested through TradePresenter, and the
 * presenter answers through the TradeView callbacks. While the page is shown, refreshRunnable
 * reloads positions every second on handler. The shared state (page, yearMonth, posTipState,
 * posTips, couponDepositShown) is read and written by both the callbacks and the click and refresh
 * handlers. initData must have created the presenter before any of the methods that call it run.
 */
package com.gardaro.mall.ui.capital.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseMainFragment;
import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.trade.BalanceBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.bean.trade.PosTipBean;
import com.gardaro.mall.dialog.details.RecordDetailsDialog;
import com.gardaro.mall.ui.capital.adapter.CapitalOrderAdapter;
import com.gardaro.mall.ui.capital.adapter.CapitalRecordAdapter;
import com.gardaro.mall.ui.capital.add.AddAccountActivity;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.capital.detail.CapitalDetailActivity;
import com.gardaro.mall.ui.capital.withdraw.WithdrawActivity;
import com.gardaro.mall.ui.home.coupon.CouponActivity;
import com.gardaro.mall.ui.pickup.address.AddressEditActivity;
import com.gardaro.mall.ui.pickup.main.PickUpActivity;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.MyViewPager;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.appbar.AppBarChangeListener;
import com.gardaro.mall.widget.tab.SlidingPageLayout;

import app.user.TabChangeEvent;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import bus.EventBusHelper;

import app.trade.TradeContract;
import app.trade.TradePresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.trade.dialog.PlaceCloseDialog;

import app.order2.OrderDetailDialog;

import app.util3.DecimalUtil;
import app.util3.PreferenceUtil;
import app.util3.StatusBarUtil;
import app.util3.CustomerServiceUtil;
import app.util3.AppUtils;

import app.dialog.OrderCheckDialog;

import app.user.UserSession;

import app.wheelpicker.DatePickerDialog;

import app.image2.AppConstants;

public class CapitalFragment extends BaseMainFragment<TradePresenter> implements TradeContract.TradeView, OnRefreshLoadMoreListener, View.OnClickListener, CapitalOrderAdapter.PickUpListener {

    public static CapitalFragment instance;

    /**
     * Creates the shared instance on the first call. The null test is repeated inside the lock so
     * that a thread which waited for the lock does not build a second instance.
     */
    public static CapitalFragment getInstance() {
        if (instance == null) {
            synchronized (CapitalFragment.class) {
                if (instance == null) {
                    instance = new CapitalFragment();
                }
            }
        }
        return instance;
    }

    public FixRefreshLayout refreshLayout;
    public RefreshView posPly, capital, balance, balanceRmb, point, coupon, couponNum, couponDeposit, withdrawTip, date;
    public LinearLayout loginContainer;
    public SlidingPageLayout tabLayout;
    public MyViewPager viewPager;
    public View emptyView, clLayout, clContent;
    public CapitalOrderAdapter orderAdapter;
    public CapitalRecordAdapter recordAdapter;
    /**
     * Number of the next record-history page to request. showPositionHistory sets it from the page
     * it received and moves it one further when that page was full.
     */
    public int page = 1;
    /**
     * A four-digit year followed by a two-digit month, as built in updateDate, and sent with every
     * history request.
     */
    public String yearMonth;

    /**
     * True only when the last showCouponDeposit state was 1. It is passed to loadAssets and
     * loadBalance.
     */
    public boolean couponDepositShown;

    /**
     * When the picker gives both parts, stores them and reloads history page 1. Otherwise falls
     * back to the current month without loading. Calendar.MONTH counts from zero, hence the +1,
     * and single digits are zero-padded: month 3 becomes "03", while 11 stays "11".
     */
    private void updateDate(String year, String month) {
        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
            yearMonth = year + month;
            date.setText(year + "年" + month + "月");
            loadPosData(true);
        } else {
            year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            int m = Calendar.getInstance().get(Calendar.MONTH) + 1;
            month = m >= 10 ? String.valueOf(m) : "0" + m;
            yearMonth = year + month;
            date.setText(year + "年" + month + "月");
        }
    }

    /**
     * Empties the container on both paths so that repeated calls never stack login views. The
     * logged-out path inflates a fresh login layout each time. Any exception is only printed,
     * leaving the views as they were.
     */
    private void refreshLoginState() {
        try {
            if (App.getInstance().isLogin()) {
                loginContainer.removeAllViews();
                loginContainer.setVisibility(View.GONE);

                clLayout.setVisibility(View.VISIBLE);
                clContent.setVisibility(View.VISIBLE);
            } else {
                loginContainer.removeAllViews();
                loginContainer.setVisibility(View.VISIBLE);

                clLayout.setVisibility(View.GONE);
                clContent.setVisibility(View.GONE);

                View loginView = LayoutInflater.from(mainActivity).inflate(R.layout.include_capital_login, null);

                StatusBarUtil.expandHeightAndPadTop(mainActivity, loginView.findViewById(R.id.cap_layout));

                // The fast-click guard drops repeated taps. checkLogin's result is not used here.
                loginView.findViewById(R.id.cap_login).setOnClickListener(v -> {
                    if (AppUtils.isFastClick()) {
                        return;
                    }
                    checkLogin();
                });

                loginView.findViewById(R.id.cap_kf).setOnClickListener(v -> {
                    CustomerServiceUtil.openCustomerService();
                });

                loginContainer.addView(loginView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the call when the visibility already matches.
     */
    private void setEmptyVisibility(int visibility) {
        if (emptyView.getVisibility() == visibility) {
            return;
        }
        emptyView.setVisibility(visibility);
    }

    /**
     * Amount "0" shows as "0.0" with no sign, and any other non-empty amount that does not start with
     * "-" gets a "+" prefix. A
     * rate that fails to parse counts as 0 and shows as neutral "0.0".
     */
    private void updateAmounts(String rate, String amount) {
        // An empty amount shows "--". For example, "12.3" becomes "+12.3" and "-4" is shown
        // unchanged.
        if (!TextUtils.isEmpty(amount)) {
            capital.setText(TextUtils.equals("0", amount) ? "0.0" : amount.startsWith("-") ? amount : "+" + amount);
        } else {
            capital.setText("--");
        }

        // The sign of the parsed rate picks the text and colour. A rate of "1.5" shows "+1.5" in
        // color_FC4E50, "-0.8" keeps its own minus and uses color_27A69A, and zero shows "0.0" in
        // color_1B1B1B.
        if (TextUtils.isEmpty(rate)) {
            posPly.setText("--");
        } else {
            float r = DecimalUtil.parseFloatOr(rate, 0);
            if (r > 0) {
                posPly.setText("+" + rate);
                posPly.setTextColor(getColorValue(R.color.color_FC4E50));
            } else if (r < 0) {
                posPly.setText(rate);
                posPly.setTextColor(getColorValue(R.color.color_27A69A));
            } else {
                posPly.setText("0.0");
                posPly.setTextColor(getColorValue(R.color.color_1B1B1B));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_capital;
    }

    @Override
    public void initData() {
        // Every presenter call elsewhere in the class depends on this having run first.
        presenter = new TradePresenter();
        presenter.attachView(this);
    }

    @Override
    public void bindViews(View view) {
        clLayout = view.findViewById(R.id.cl_layout);
        // Pads the header for the status bar so that its content starts below it.
        StatusBarUtil.expandHeightAndPadTop(mainActivity, clLayout);

        clContent = view.findViewById(R.id.cl_content);

        loginContainer = view.findViewById(R.id.ll_add);

        refreshLayout = view.findViewById(R.id.smart_refresh);
        posPly = view.findViewById(R.id.pos_ply);
        capital = view.findViewById(R.id.capital);
        balance = view.findViewById(R.id.balance);
        balanceRmb = view.findViewById(R.id.balance_rmb);
        point = view.findViewById(R.id.point);
        coupon = view.findViewById(R.id.coupon);
        couponNum = view.findViewById(R.id.coupon_num);
        couponDeposit = view.findViewById(R.id.tv_coupon_deposit);
        // Stays hidden until showCouponDeposit reports state 1 or 2.
        couponDeposit.setVisibility(View.GONE);
        withdrawTip = view.findViewById(R.id.tv_withdraw_tip);
        // Colours the span from 0 to 4 of place_tip0 with color_FC4E50.
        withdrawTip.setColorSpanText(0, 4, getColorValue(R.color.color_FC4E50), getString(R.string.place_tip0));

        tabLayout = view.findViewById(R.id.tab_commTab);
        date = view.findViewById(R.id.tv_date);
        // Hidden to match tab 0; the tab listener shows it only for the records tab.
        date.setVisibility(View.INVISIBLE);
        viewPager = view.findViewById(R.id.view_pager);

        view.findViewById(R.id.iv_m).setOnClickListener(this);
        view.findViewById(R.id.iv_kf).setOnClickListener(this);
        view.findViewById(R.id.ll_point).setOnClickListener(this);
        view.findViewById(R.id.ll_coupon).setOnClickListener(this);
        view.findViewById(R.id.tv_withdraw).setOnClickListener(this);
        view.findViewById(R.id.tv_deposit).setOnClickListener(this);
        date.setOnClickListener(this);

        AppBarLayout appBarLayout = view.findViewById(R.id.capital_appBar);
        // Pull-to-refresh is enabled only while the app bar is fully expanded. Both collapsed and
        // partly scrolled (idle) states disable it.
        appBarLayout.addOnOffsetChangedListener(new AppBarChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    setAppBarExpanded(true);
                } else if (state == State.COLLAPSED || state == State.IDLE) {
                    setAppBarExpanded(false);
                }
            }
        });
    }

    @Override
    public void initEvents() {
        // Unregisters before registering so that running initEvents again does not register the
        // fragment twice with the event bus.
        EventBusHelper.getDefault().unregister(this);
        EventBusHelper.getDefault().register(this);

        // Empty arguments make updateDate take the current month without starting a load.
        updateDate("", "");

        LayoutInflater inflate = LayoutInflater.from(mainActivity);
        // The first tab page holds the position list, with its own empty layout that
        // setEmptyVisibility toggles.
        View recyclerView = inflate.inflate(R.layout.layout_recyclerview_pos, null);
        emptyView = recyclerView.findViewById(R.id.ll_empty);
        emptyView.setVisibility(View.GONE);
        recyclerView.findViewById(R.id.empty_btn).setOnClickListener(this);
        RecyclerView rv = recyclerView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mainActivity));
        orderAdapter = new CapitalOrderAdapter(mainActivity, this);
        rv.setAdapter(orderAdapter);

        RecyclerView recyclerView2 = (RecyclerView) inflate.inflate(R.layout.layout_recyclerview, null);
        recyclerView2.setLayoutManager(new LinearLayoutManager(mainActivity));
        recordAdapter = new CapitalRecordAdapter();
        recyclerView2.setAdapter(recordAdapter);
        // This local empty view belongs to the record adapter and is separate from the emptyView
        // field.
        View emptyView = inflate.inflate(R.layout.layout_empty, null);
        recordAdapter.setEmptyView(emptyView);
        recordAdapter.setOnItemChildClickListener(this::onRecordItemChild);

        ArrayList<View> ll = new ArrayList<>();
        ll.add(recyclerView);
        ll.add(recyclerView2);
        // The page order matters. onRefresh, onVisible, showDioResult and showPositionHistory
        // treat current tab 0 as positions and 1 as records.
        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.order_b), getString(R.string.record)}, ll);
        // Tab 0 hides the date and turns load-more off. Tab 1 shows the date and reloads page 1,
        // and showPositionHistory then decides whether load-more is enabled.
        tabLayout.setOnTabSelectListener(position -> {
            if (position == 0) {
                date.setVisibility(View.INVISIBLE);
                setLoadMoreEnabled(false);
            } else {
                date.setVisibility(View.VISIBLE);
                loadPosData(true);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(this);

        refreshLoginState();
    }

    /**
     * Resets posTipState so that the next non-empty showPositions asks for tips again. loadAssets
     * receives couponDepositShown as it stands at this moment. showAssets then restarts the
     * one-second polling.
     */
    @Override
    public void onVisible() {
        presenter.getCouponDeposit();
        posTipState = 0;
        presenter.loadAssets(couponDepositShown);
        if (tabLayout.getCurrentTabX() == 1) {
            loadPosData(true);
        }
    }

    /**
     * Stops polling by removing any pending refreshRunnable, and resets the tip state for the next
     * visit.
     */
    @Override
    public void onInvisible() {
        handler.removeCallbacks(refreshRunnable);
        posTipState = 0;
    }

    /**
     * Each branch drops fast repeat taps, and all except customer service also require checkLogin
     * to pass.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_m) {
            if (AppUtils.isFastClick()) return;
            if (checkLogin()) {
                startActivity(new Intent(mainActivity, CapitalDetailActivity.class));
            }
        } else if (id == R.id.iv_kf) {
            if (AppUtils.isFastClick()) return;
            //联系客服
            CustomerServiceUtil.openCustomerService();
        } else if (id == R.id.empty_btn) {
            if (AppUtils.isFastClick()) return;
            if (checkLogin()) {
                EventBusHelper.getDefault().post(new TabChangeEvent(1, 0));
            }
        } else if (id == R.id.ll_point) {
            if (AppUtils.isFastClick()) return;
            if (checkLogin()) {
                Intent intent = new Intent(mainActivity, WebActivity.class);
                intent.putExtra("showTitle", false);
                intent.putExtra("url", AppConstants.POINTS_URL);
                startActivity(intent);
            }
        } else if (id == R.id.ll_coupon) {
            if (AppUtils.isFastClick()) return;
            if (checkLogin()) {
                startActivity(new Intent(mainActivity, CouponActivity.class));
            }
        } else if (id == R.id.tv_withdraw) {
            if (AppUtils.isFastClick()) return;
            if (checkLogin()) {
                // The answer arrives in showWithdrawStatus, which chooses between adding an
                // account and withdrawing.
                presenter.loadWithdrawCard();
            }
        } else if (id == R.id.tv_deposit) {
            if (AppUtils.isFastClick()) return;
            if (checkLogin()) {
                startActivity(new Intent(mainActivity, DepositActivity.class));
            }
        } else if (id == R.id.tv_date) {
            if (AppUtils.isFastClick()) return;
            if (checkLogin()) {
                // The picker's year and month strings go straight to updateDate; the day is not
                // used.
                new DatePickerDialog(mainActivity, (year, month, day) -> updateDate(year, month)).show();

            }
        }
    }

    /**
     * Dismisses whichever of the adapter's three dialogs exist and clears their references, then
     * leaves the event bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderAdapter != null) {
            if (orderAdapter.getBuyDialog() != null) {
                orderAdapter.getBuyDialog().dismissDialog();
                orderAdapter.buyDialog = null;
            }
            if (orderAdapter.getSellDialog() != null) {
                orderAdapter.getSellDialog().dismissDialog();
                orderAdapter.sellDialog = null;
            }
            if (orderAdapter.getUpdateDialog() != null) {
                orderAdapter.getUpdateDialog().dismissDialog();
                orderAdapter.updateDialog = null;
            }
        }
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the stored next page. The load-more indicator is closed at once rather than
        // when the data arrives.
        loadPosData(false);
        this.refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // On the positions tab, stops polling. loadAssets answers through showAssets, which starts
        // polling again.
        if (tabLayout.getCurrentTabX() == 0) {
            onInvisible();
            presenter.loadAssets(couponDepositShown);
        } else {
            loadPosData(true);
        }
        this.refreshLayout.finishRefresh();
    }

    /**
     * Returns the adapter's buy dialog, which may be null when none is open.
     */
    @Override
    public OrderDetailDialog getProgressDialog() {
        return orderAdapter.getBuyDialog();
    }

    @Override
    public PlaceCloseDialog getPosDetailDialog() {
        // Returns the adapter's sell dialog, which may be null.
        return orderAdapter.getSellDialog();
    }

    /**
     * 0 means tips are not yet requested for this visit. showPositions sets it to 1 before calling
     * getPosTip, and showPosTips then stores the presenter's state.
     */
    public int posTipState = 0;
    /**
     * Sent with every polled loadPositions call. It is cleared when a poll returns no positions.
     */
    public List<PosTipBean> posTips;

    @Override
    public void showPosTips(int state, List<PosTipBean> posTips) {
        posTipState = state;
        this.posTips = posTips;
    }

    @Override
    public void showPositions(List<PosBean> posBeans, String rate, String amount) {
        // With no positions, shows the empty view, stops polling, clears the tips and falls back
        // to loading the balance.
        if (posBeans == null || posBeans.size() == 0) {
            setEmptyVisibility(View.VISIBLE);

            onInvisible();
            updateAmounts(rate, amount);

            showPosTips(0, null);
            posTipState = 0;

            presenter.loadBalance(couponDepositShown);
        } else {
            setEmptyVisibility(View.GONE);

            updateAmounts(rate, amount);
            // Tips are requested at most once per cycle: the flag is set to 1 before the call, so
            // later polls skip this until posTipState returns to 0.
            if (posTipState == 0) {
                posTipState = 1;
                presenter.getPosTip(orderAdapter.joinOrderNums(posBeans));

            }
        }
        // The adapter receives the list in both cases, including null or empty.
        orderAdapter.setPosBeans(posBeans);
    }

    @Override
    public void showOrderSubmitted(String mainOrderNum, String payway, int orderType, String code, String orderNum1) {
        //订单已提交，弹出地址维护提示和自提
        if (TextUtils.isEmpty(orderNum1)) {
            Intent intent = new Intent(mainActivity, AddressEditActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("orderNum", mainOrderNum);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mainActivity, PickUpActivity.class);
            intent.putExtra("orderNum", mainOrderNum);
            startActivity(intent);
        }
    }

    @Override
    public void showWithdrawStatus(int state) {
        // Answers that arrive while the fragment is hidden start no screen.
        if (isHidden()) {
            return;
        }
        // State 1 opens account creation with type 1 and start set to true. Any other state goes
        // to withdrawal.
        if (state == 1) {
            //弹出新增账户
            Intent intent = new Intent(mainActivity, AddAccountActivity.class);
            intent.putExtra("type", state);
            intent.putExtra("start", true);
            startActivity(intent);
        } else {
            //跳转提现
            startActivity(new Intent(mainActivity, WithdrawActivity.class));
        }
    }

    @Override
    public void showBalance(BalanceBean balanceBean, boolean isCreated) {
        // A null bean fills every field with "--", except the RMB line, which is left blank.
        if (balanceBean == null) {
            balance.setText("--");
            balanceRmb.setText("");
            point.setText("--");
            couponNum.setText(String.format(getString(R.string.rough_coupon_num), "--"));
            coupon.setText("--");
        } else {
            balance.setText(balanceBean.balance);
            balanceRmb.setText(balanceBean.mBalance);
            point.setText(balanceBean.totalScore);
            couponNum.setText(String.format(getString(R.string.rough_coupon_num), balanceBean.couponNum));
            coupon.setText(balanceBean.totalAmount);

            // When isCreated is set, both profit fields are reset, and updateAmounts renders "0"
            // as "0.0".
            if (isCreated) {
                updateAmounts("0", "0");
            }
        }
    }

    @Override
    public void showAssets(BalanceBean balanceBean) {
        // Removing before posting keeps a single polling chain. The post runs the first poll
        // immediately, and then the runnable keeps rescheduling itself.
        showBalance(balanceBean, false);
        // restart the periodic position refresh while the page is shown
        handler.removeCallbacks(refreshRunnable);
        if (!isHidden()) {
            handler.post(refreshRunnable);
        }
    }

    @Override
    public void showCouponDeposit(int state) {
        // Only state 1 sets the flag. State 2 shows nc_tip5 but leaves the flag false, and any
        // other state hides the text.
        couponDepositShown = state == 1;
        if (state == 1) {
            couponDeposit.setVisibility(View.VISIBLE);
            couponDeposit.setText(getString(R.string.nc_tip3));
        } else if (state == 2) {
            couponDeposit.setVisibility(View.VISIBLE);
            couponDeposit.setText(getString(R.string.nc_tip5));
        } else {
            couponDeposit.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDioResult(String result, String msg) {
        // Shows the message first. On the records tab, the presenter flags the matching record,
        // and the list is redrawn only when it reports a change.
        new OrderCheckDialog(mainActivity).showResult(0, msg, "", "");
        if (tabLayout.getCurrentTabX() == 1) {
            if (presenter.markOrderFlag(result, recordAdapter.getData())) {
                recordAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on the main thread. Mode 1 on a visible fragment reloads everything through onVisible;
     * every event refreshes the login layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserSession event) {
        refreshLoginState();

        if (event.mode == 1 && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void showPositionHistory(int p, List<RecordHistoryBean> data) {
        page = p;
        // A page counts as full at 10 or more items. For example, requesting p=2 and getting 10
        // items sets page to 3 and keeps load-more on, while getting 4 items leaves page at 2 and
        // turns load-more off.
        boolean hasMore = data != null && data.size() >= 10;
        // Passes whether this was page 1, together with the received items.
        recordAdapter.notifyDataChanged(page == 1, data);
        if (tabLayout.getCurrentTabX() == 1) {
            // Load-more is only changed while the records tab is current; tab 0 keeps it off.
            refreshLayout.setEnableLoadMore(hasMore);
        }

        if (hasMore) {
            page++;
        }
    }

    @Override
    public void onPickUp(String mainOrderNum, String payway, int orderType, String url) {
        presenter.submitOrderWithAddress(mainOrderNum, payway, orderType, url);
    }

    public void setAppBarExpanded(boolean expanded) {
        // Only changes the setting when it differs from the current one.
        if (refreshLayout.isEnableRefresh() != expanded) {
            refreshLayout.setEnableRefresh(expanded);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. removeCallbacks on it
     * cancels the pending poll.
     */
    public Handler handler = createHandler(Looper.myLooper());
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.loadPositions(posTips);
            handler.postDelayed(refreshRunnable, 1000);
        }
    };

    public void onRecordItemChild(BaseQuickAdapter adapter, View view, int position) {
        // A null item or a fast repeat tap is ignored.
        RecordHistoryBean bean = recordAdapter.getItem(position);
        if (bean != null && !AppUtils.isFastClick()) {
            int id = view.getId();
            if (id == R.id.order_detail) {
                new RecordDetailsDialog(mainActivity).bindRecord(0, bean);
            } else if (id == R.id.order_dio) {
                // Sends the stored nickname with the order. The presenter's answer arrives in
                // showDioResult.
                presenter.getDioShow(bean.orderNum, bean.productName, PreferenceUtil.getString("user_key_nickname"));
            }
        }
    }

    public void loadPosData(boolean refresh) {
        // A refresh always asks for page 1; otherwise it asks for the stored next page.
        if (refresh) {
            presenter.loadPositionHistory(1, yearMonth);
        } else {
            presenter.loadPositionHistory(page, yearMonth);
        }
    }

    /**
     * 选择tab页
     */
    public void selectTab(int index, boolean smoothScroll) {
        // Only indices 0 and 1 exist, so anything higher is ignored. Nothing happens before
        // tabLayout is bound or when the tab is already current. The smooth path sets the tab
        // after a 20 ms delay.
        if (index > 1) {
            return;
        }
        if (tabLayout != null && tabLayout.getCurrentTabX() != index) {
            if (smoothScroll) {
                tabLayout.postDelayed(() -> tabLayout.setCurrentTab(index), 20);
            } else {
                tabLayout.setCurrentTab(index);
            }
        }
    }

    /**
     * 设置SmartRefreshLayout是否允许加载更多
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // Only changes the setting when it differs from the current one.
        if (refreshLayout.isEnableLoadMore() != enabled) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }
}
