/*
 * Shows the user's coupons on five swipeable pages (All, Usable, Activated, Used, Expired), each
 * with its own CouponAdapter and list. Load requests go to the presenter, and its replies come
 * back through the show callbacks, each of which fills one adapter. The first three pages are
 * reloaded whole. The Used and Expired pages each have a radio group that picks a sub-list, and
 * these sub-lists are paged. A next-page counter is kept for each sub-list, and the reply decides
 * whether load-more stays on. Resume, tab selection, pull-to-refresh, load-more and radio changes
 * all lead into refreshCurrentTab, loadUsedTab or loadExpiredTab.
 */
package com.gardaro.mall.ui.home.coupon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.dialog.other.AppHintDialog;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.home.adapter.CouponAdapter;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.MyViewPager;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.tab.SlidingPageLayout;

import helper.ProductJumpHelper;
import app.ui.widget.TitleBar;
import app.util3.AppUtils;
import app.util3.LinkRouter;
import app.util3.StatusBarUtil;

import coupon.CouponContract;
import coupon.CouponPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.gardaro.mall.widget.tab.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
* 描述:优惠券界面
*/
public class CouponActivity extends BaseActivity<CouponPresenter> implements CouponContract.View2, OnTabSelectListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    public FixRefreshLayout smartRefresh;
    public SlidingPageLayout tabLayout;
    public RadioGroup usedTabGroup;
    public RadioGroup expiredTabGroup;
    public CouponAdapter adapterAll;
    public CouponAdapter adapterUsable;
    public CouponAdapter adapterActivated;
    public CouponAdapter adapterUsed;
    public CouponAdapter adapterExpired;
    /**
     * Next page to request for each paged sub-list. Its reply callback sets the counter to the
     * replied page and adds one when that page held 10 or more items: a page 1 reply with 10 items
     * leaves 2, while one with 6 items leaves 1.
     */
    public int usedCouponPage = 1;
    public int usedSpecialPage = 1;
    public int expiredCouponPage = 1;
    public int expiredSpecialPage = 1;
    public int expiredActivatedPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initView() {
        presenter = new CouponPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtil.applyDefaultStatusBar(this);
        TitleBar mTitleBar = createDecorHelper();
        mTitleBar.setupToolbar();
        mTitleBar.setTitleWithBack(true, getString(R.string.coupon_bao));

        smartRefresh = findViewById(R.id.smart_refresh);
        usedTabGroup = findViewById(R.id.used_commTab);
        expiredTabGroup = findViewById(R.id.expired_commTab);
        // Both sub-list groups start hidden. onTabSelected shows the Used group only on tab 3 and
        // the Expired group only on tab 4.
        usedTabGroup.setVisibility(View.GONE);
        expiredTabGroup.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.commTab);
        MyViewPager viewPager = findViewById(R.id.viewPager);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Adapters get type codes -1 to 3. The lists are added in the same order as the labels, so
        // tab indexes 0 to 4 map to All, Usable, Activated, Used and Expired, which is the order
        // refreshCurrentTab relies on.
        RecyclerView rvAll = createRecyclerView(inflater, adapterAll = createAdapter(-1));
        RecyclerView rvUsable = createRecyclerView(inflater, adapterUsable = createAdapter(0));
        RecyclerView rvActivated = createRecyclerView(inflater, adapterActivated = createAdapter(1));
        RecyclerView rvUsed = createRecyclerView(inflater, adapterUsed = createAdapter(2));
        RecyclerView rvExpired = createRecyclerView(inflater, adapterExpired = createAdapter(3));
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(rvAll);
        viewList.add(rvUsable);
        viewList.add(rvActivated);
        viewList.add(rvUsed);
        viewList.add(rvExpired);
        String[] labels = {
                getString(R.string.all),
                getString(R.string.be_usable),
                getString(R.string.be_activated),
                getString(R.string.used),
                getString(R.string.expired)
        };
        tabLayout.setViewPager(viewPager, labels, viewList);
        
        // Load-more is switched off and the Used adapter is given a null list with the first-page
        // flag before page 1 of the newly checked sub-list is asked for. Only a reply with 10 or
        // more items turns load-more back on.
        usedTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            smartRefresh.setEnableLoadMore(false);
            adapterUsed.notifyDataChanged(true, null);
            loadUsedTab(true);
        });
        expiredTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            smartRefresh.setEnableLoadMore(false);
            adapterExpired.notifyDataChanged(true, null);
            loadExpiredTab(true);
        });
        tabLayout.setOnTabSelectListener(this);
        smartRefresh.setOnRefreshLoadMoreListener(this);
    }

    private CouponAdapter createAdapter(int type) {
        return new CouponAdapter(type);
    }

    private RecyclerView createRecyclerView(LayoutInflater inflater, CouponAdapter adapter) {
        // Each list is inflated without a parent; the view pager takes ownership of it through
        // setViewPager.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.layout_recyclerview, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Every adapter gets its own empty view and sends child clicks to onItemChildClick, so one
        // handler serves all five pages.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty, null));
        adapter.setOnItemChildClickListener(this);
        return recyclerView;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from whichever adapter raised the click. A null item, or a click that
        // isFastClick reports as too soon, ends the handler.
        CouponBean couponBean = (CouponBean) adapter.getItem(position);
        if (couponBean == null || AppUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ll_tip:
                // The hint dialog opens only when both the title and the tip are non-empty.
                if (!TextUtils.isEmpty(couponBean.mCouponTitle) && !TextUtils.isEmpty(couponBean.mCouponTip)) {
                    AppHintDialog appHintDialog = new AppHintDialog(this);
                    appHintDialog.showWithText(1, couponBean.mCouponTitle, couponBean.mCouponTip);
                }
                break;
            case R.id.tv_use:
                // mType 1 opens the coupon's products and needs a network connection first. mType
                // 2 opens the deposit screen, passing the coupon id only when it is non-empty. Any
                // other type routes to the main mall page, with the code parameter added only when
                // the coupon has a code.
                if (couponBean.mType == 1) {
                    if (!AppUtils.isNetworkAvailable()) {
                        showToast(getString(R.string.network_unavailable));
                        return;
                    }
                    ProductJumpHelper page = new ProductJumpHelper(this);
                    page.jumpToProducts(couponBean.productIds);
                } else if (couponBean.mType == 2) {
                    Intent intent = new Intent(this, DepositActivity.class);
                    if (!TextUtils.isEmpty(couponBean.id)) {
                        intent.putExtra("welfareCouponId", couponBean.id);
                    }
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(couponBean.code)) {
                        LinkRouter.routeUrl(this, "mallTrend://mall/mall/main?page=1&smPage=0&code=" + couponBean.code + "&login=true");
                    } else {
                        LinkRouter.routeUrl(this, "mallTrend://mall/mall/main?page=1&smPage=0&login=true");
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads the visible tab from page 1, so its data is fetched
        // again after leaving for the product, deposit or mall screens.
        refreshCurrentTab(true);
    }

    @Override
    public void onTabSelected(int position) {
        // Load-more is turned off on every tab switch. Only a paged reply for the Used or Expired
        // tab can turn it back on.
        smartRefresh.setEnableLoadMore(false);
        if (position == 3) {
            usedTabGroup.setVisibility(View.VISIBLE);
            expiredTabGroup.setVisibility(View.GONE);
        } else if (position == 4) {
            usedTabGroup.setVisibility(View.GONE);
            expiredTabGroup.setVisibility(View.VISIBLE);
        } else {
            usedTabGroup.setVisibility(View.GONE);
            expiredTabGroup.setVisibility(View.GONE);
        }
        refreshCurrentTab(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // onRefresh reloads the visible tab from page 1. onLoadMore asks for the next page, which has an effect
        // only on tabs 3 and 4 because refreshCurrentTab(false) ignores tabs 0 to 2.
        refreshCurrentTab(true);
        smartRefresh.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshCurrentTab(false);
        smartRefresh.finishLoadMore();
    }

    @Override
    public void showNewUserCoupons(List<CouponBean> result) {
        adapterAll.notifyDataChanged(true, result);
    }

    @Override
    public void showNewUserActivatedCoupons(List<CouponBean> result) {
        adapterActivated.notifyDataChanged(true, result);
    }

    @Override
    public void showSpecialCoupons(List<CouponBean> result) {
        adapterUsable.notifyDataChanged(true, result);
    }

    @Override
    public void showNewCouponRecords(int currentPage, List<CouponBean> result) {
        // A reply is dropped if a different Expired sub-list is checked by the time it arrives, so
        // it cannot land in the wrong list.
        if (expiredTabGroup.getCheckedRadioButtonId() != R.id.expired_coupon) return;
        this.expiredCouponPage = currentPage;
        boolean hasMore = result != null && result.size() >= 10;
        // The first argument is true only for a page 1 reply; later pages pass false.
        adapterExpired.notifyDataChanged(expiredCouponPage == 1, result);
        // setEnableLoadMore is applied only while the Expired tab is showing, so a late reply does not touch the
        // refresh layout of another tab.
        if (tabLayout.getCurrentTabX() == 4) {
            smartRefresh.setEnableLoadMore(hasMore);//有数据
        }
        // A full page of 10 or more means another page may exist: a page 2 reply with 10 items
        // moves the counter to 3. A null or shorter reply leaves it at the replied page and keeps
        // load-more off.
        if (hasMore) {
            expiredCouponPage++;
        }
    }

    @Override
    public void showSpecialRecords(int currentPage, List<CouponBean> result) {
        // Same flow as showNewCouponRecords, but for the Expired special sub-list and its own
        // counter.
        if (expiredTabGroup.getCheckedRadioButtonId() != R.id.expired_special) return;
        this.expiredSpecialPage = currentPage;
        boolean hasMore = result != null && result.size() >= 10;
        adapterExpired.notifyDataChanged(expiredSpecialPage == 1, result);
        if (tabLayout.getCurrentTabX() == 4) {
            smartRefresh.setEnableLoadMore(hasMore);//有数据
        }
        if (hasMore) {
            expiredSpecialPage++;
        }
    }

    @Override
    public void showActivatedRecords(int currentPage, List<CouponBean> result) {
        // Same flow for the Expired activated sub-list.
        if (expiredTabGroup.getCheckedRadioButtonId() != R.id.expired_activated) return;
        this.expiredActivatedPage = currentPage;
        boolean hasMore = result != null && result.size() >= 10;
        adapterExpired.notifyDataChanged(expiredActivatedPage == 1, result);
        if (tabLayout.getCurrentTabX() == 4) {
            smartRefresh.setEnableLoadMore(hasMore);//有数据
        }
        if (hasMore) {
            expiredActivatedPage++;
        }
    }

    @Override
    public void showUsedRecords(int currentPage, List<CouponBean> result) {
        // Used-tab replies check the Used radio group and only touch load-more while tab 3 is
        // showing.
        if (usedTabGroup.getCheckedRadioButtonId() != R.id.used_coupon) return;
        this.usedCouponPage = currentPage;
        boolean hasMore = result != null && result.size() >= 10;
        adapterUsed.notifyDataChanged(usedCouponPage == 1, result);
        if (tabLayout.getCurrentTabX() == 3) {
            smartRefresh.setEnableLoadMore(hasMore);//有数据
        }
        if (hasMore) {
            usedCouponPage++;
        }
    }

    @Override
    public void showUsedSpecialRecords(int currentPage, List<CouponBean> result) {
        // Same flow as showUsedRecords, for the Used special sub-list.
        if (usedTabGroup.getCheckedRadioButtonId() != R.id.used_special) return;
        this.usedSpecialPage = currentPage;
        boolean hasMore = result != null && result.size() >= 10;
        adapterUsed.notifyDataChanged(usedSpecialPage == 1, result);
        if (tabLayout.getCurrentTabX() == 3) {
            smartRefresh.setEnableLoadMore(hasMore);//有数据
        }
        if (hasMore) {
            usedSpecialPage++;
        }
    }

    /**
     * With reset, tabs 0 to 2 each call their own presenter load, and tabs 3 and 4 ask for page 1
     * of their checked sub-list. Without reset, tabs 3 and 4 ask for the page stored in that
     * sub-list's counter.
     */
    private void refreshCurrentTab(boolean reset) {
        if (reset) {
            if (tabLayout.getCurrentTabX() == 0) {
                presenter.loadAllCoupons();
            } else if (tabLayout.getCurrentTabX() == 1) {
                presenter.loadCouponList();
            } else if (tabLayout.getCurrentTabX() == 2) {
                presenter.loadActivatedCoupons();
            } else if (tabLayout.getCurrentTabX() == 3) {
                loadUsedTab(true);
            } else if (tabLayout.getCurrentTabX() == 4) {
                loadExpiredTab(true);
            }
        } else {
            if (tabLayout.getCurrentTabX() == 3) {
                loadUsedTab(false);
            } else if (tabLayout.getCurrentTabX() == 4) {
                loadExpiredTab(false);
            }
        }
    }

    /**
     * If no radio button is checked, getCheckedRadioButtonId returns -1, no branch matches, and
     * nothing is loaded.
     */
    private void loadUsedTab(boolean reset) {
        int checkedId = usedTabGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.used_coupon) {
            presenter.loadUsedRecords(reset ? 1 : usedCouponPage);
        } else if (checkedId == R.id.used_special) {
            presenter.loadUsedSpecialRecords(reset ? 1 : usedSpecialPage);
        }
    }

    /**
     * Same pattern with three Expired sub-lists, each reading its own page counter when not
     * resetting.
     */
    private void loadExpiredTab(boolean reset) {
        int checkedId = expiredTabGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.expired_coupon) {
            presenter.loadNewCouponRecords(reset ? 1 : expiredCouponPage);
        } else if (checkedId == R.id.expired_special) {
            presenter.loadSpecialRecords(reset ? 1 : expiredSpecialPage);
        } else if (checkedId == R.id.expired_activated) {
            presenter.loadActivatedRecords(reset ? 1 : expiredActivatedPage);
        }
    }
}
