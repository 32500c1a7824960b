/*
 * Shows the "me" tab: the user's avatar and name, VIP level and experience, deposit and order
 * totals, a coupon tip, a banner list and one large banner. initData attaches a MinePresenter,
 * bindViews looks up the views, and initEvents wires up the adapter, pull-to-refresh and EventBus
 * before filling the user section from preferences. Each time the tab becomes visible or is pulled
 * to refresh, the fragment asks the presenter for data, and the presenter answers through the show
 * callbacks. Login and profile changes arrive as EventBus events on the main thread and redraw the
 * user section.
 */
package com.gardaro.mall.ui.me.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mine.MineContract;
import app.mine.MinePresenter;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseMainFragment;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.bean.me.CouponConfigBean;
import com.gardaro.mall.bean.other.TotalInfoBean;
import com.gardaro.mall.bean.other.VipValueBean;
import com.gardaro.mall.ui.me.adapter.MeAdapter;
import com.gardaro.mall.ui.me.setting.main.SettingActivity;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.CircleImageView;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;

import app.user.UserSession;
import app.user.TabChangeEvent;
import app.user.IndexedText;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import bus.EventBusHelper;

import app.image2.AppConstants;

import app.util3.AppUtils;
import app.util3.CustomerServiceUtil;
import app.util3.ImageLoader;
import app.util3.LinkRouter;
import app.util3.PreferenceUtil;
import app.util3.StatusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MeFragment extends BaseMainFragment<MinePresenter> implements MineContract.MineView, View.OnClickListener, OnRefreshListener {

    public FixRefreshLayout refreshLayout;
    public CircleImageView headImage;
    public RefreshView nameText;
    public View vipContentView;
    public AppCompatImageView vipImage;
    public RefreshView vipLevelText;
    public RefreshView vipTipText;
    public RefreshView loginTipText;

    public View experienceLayout;
    public RefreshView experienceText;
    public ProgressBar experienceProgressBar;

    public View sumLayout;
    public RefreshView depositText;
    public RefreshView ordersText;

    public View tipRootView;
    public AppCompatImageView tipImage;
    public RefreshView couponTipText;

    public RecyclerView recyclerView;
    public MeAdapter adapter;

    public AppCompatImageView bannerImage;
    public BannerBean banner;

    /**
     * Single shared fragment returned by getInstance; once created it is reused, along with its
     * views.
     */
    public static MeFragment instance;

    /**
     * Creates the instance lazily, checking once without a lock and again inside the class lock so
     * two threads cannot both construct it.
     */
    public static MeFragment getInstance() {
        if (instance == null) {
            synchronized (MeFragment.class) {
                if (instance == null) {
                    instance = new MeFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initData() {
        presenter = new MinePresenter();
        presenter.attachView(this);
    }

    @Override
    public void bindViews(View view) {
        StatusBarUtil.expandHeightAndPadTop(mainActivity, view.findViewById(R.id.cl_layout));
        refreshLayout = view.findViewById(R.id.smart_refresh);

        headImage = view.findViewById(R.id.civ_head);
        nameText = view.findViewById(R.id.tv_name);

        vipContentView = view.findViewById(R.id.vip_content);
        vipImage = view.findViewById(R.id.iv_vip);
        vipLevelText = view.findViewById(R.id.tv_vip);
        vipTipText = view.findViewById(R.id.vip_tip);
        loginTipText = view.findViewById(R.id.tv_login_tip);

        String tipString = getString(R.string.register_tip);
        loginTipText.setColorSpanText(7, 1, getColorValue(R.color.color_FFB500), tipString);

        experienceLayout = view.findViewById(R.id.ll_experience);
        experienceText = view.findViewById(R.id.tv_experience);
        experienceProgressBar = view.findViewById(R.id.prBar);

        sumLayout = view.findViewById(R.id.ll_sum);
        depositText = view.findViewById(R.id.sum_deposit);
        ordersText = view.findViewById(R.id.sum_orders);

        tipRootView = view.findViewById(R.id.tip_root);
        // The coupon tip starts hidden; only showCouponConfig with non-null data makes it visible.
        tipRootView.setVisibility(View.GONE);
        tipImage = view.findViewById(R.id.tip_iv);
        couponTipText = view.findViewById(R.id.tip_coupon);

        recyclerView = view.findViewById(R.id.rv);

        bannerImage = view.findViewById(R.id.iv_img);
        // Banner height follows screen width: (screen width minus 20dp) times 0.443. On a 1080px
        // screen where 20dp is 60px, that gives 1020 * 0.443 = 451.86, truncated to 451px.
        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        int widthPixels = AppUtils.getScreenWidth(mainActivity);
        int width = widthPixels - getDimenPx(R.dimen.dimen_20dp);
        int imgHeight = (int) (width * 0.443F);
        layoutParams.height = imgHeight;
        bannerImage.setLayoutParams(layoutParams);

        headImage.setOnClickListener(this);
        view.findViewById(R.id.iv_setting).setOnClickListener(this);
        view.findViewById(R.id.iv_kf).setOnClickListener(this);

        view.findViewById(R.id.ll_title_tip).setOnClickListener(this);
        view.findViewById(R.id.tip_order).setOnClickListener(this);
        view.findViewById(R.id.tip_close).setOnClickListener(this);
        bannerImage.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        // Unregistering first keeps a repeated initEvents call from registering this subscriber
        // twice.
        EventBusHelper.getDefault().unregister(this);
        EventBusHelper.getDefault().register(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        adapter = new MeAdapter();
        recyclerView.setAdapter(adapter);
        // Row clicks go to onItemClick, which opens the tapped banner.
        adapter.setOnItemClickListener(this::onItemClick);

        refreshLayout.setOnRefreshListener(this);
        // Draws the user section from stored preferences before any network data arrives.
        updateUserInfo();
    }

    @Override
    public void onVisible() {
        // Totals and VIP value are requested on every show; the other requests run only while
        // their data is still missing.
        presenter.getTotalInfo();
        presenter.getVipValue();
        // The null check skips banner loading until initEvents has created the adapter; an empty
        // list triggers a reload.
        if (adapter != null && adapter.getDataSize() == 0) {
            presenter.loadBanners();
        }

        // banner stays null until showSplashBanner receives one, so each show retries until then.
        if (banner == null) {
            presenter.loadSplashBanner();
        }

        // A selected tip is one the user closed through tip_close, after which the coupon config
        // is no longer requested.
        if (tipRootView != null && !tipRootView.isSelected()) {
            presenter.getCouponConfig();
        }
    }

    @Override
    public void showBanners(List<BannerBean> datas) {
        adapter.notifyDataChanged(true, datas);
    }

    @Override
    public void showSplashBanner(BannerBean banner) {
        // Stored even when null, so onVisible keeps requesting it and the iv_img click does
        // nothing.
        this.banner = banner;
        // Audit mode hides the banner even when one was received; setting resource 0 clears the
        // previous image.
        if (banner == null || App.getInstance().auditMode) {
            bannerImage.setVisibility(View.GONE);
            bannerImage.setImageResource(0);
        } else {
            bannerImage.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithPlaceholder(bannerImage, banner.activityImageUrl,
                    R.mipmap.empty_c, R.mipmap.empty_c);
        }
    }

    @Override
    public void showTotalInfo(TotalInfoBean data) {
        // Null data shows "--" in both totals instead of leaving the old values.
        if (data == null) {
            depositText.setText("--");
            ordersText.setText("--");
        } else {
            depositText.setText(data.chargeAmount);
            ordersText.setText(data.tradeAmount);
        }
    }

    @Override
    public void showVipValue(VipValueBean data) {
        // Without VIP data the block is hidden and the VIP views are reset to their empty state.
        if (data == null) {
            vipContentView.setVisibility(View.GONE);
            updateVipViews();
        } else {
            vipContentView.setVisibility(View.VISIBLE);
            vipLevelText.setText(String.valueOf(data.rank));
            // The text shows experience over difference, while the bar uses the separate
            // mDifference as its max and mExperience as its progress.
            experienceText.setText("鲸值 " + data.experience + "/" + data.difference);
            experienceProgressBar.setVisibility(View.VISIBLE);
            experienceProgressBar.setMax(data.mDifference);
            experienceProgressBar.setProgress(data.mExperience);

            // An effect of 1 draws the level in solid white with the vip icon and no tip; any
            // other value uses the translucent color, the vip_h icon and the pending tip text.
            if (data.effect == 1) {
                vipLevelText.setTextColor(getColorValue(R.color.color_FFFFFF));
                vipTipText.setTextColor(getColorValue(R.color.color_FFFFFF));
                vipImage.setImageResource(R.mipmap.vip);
                vipTipText.setText("");
            } else {
                vipLevelText.setTextColor(getColorValue(R.color.color_4DFFFFFF));
                vipTipText.setTextColor(getColorValue(R.color.color_4DFFFFFF));
                vipImage.setImageResource(R.mipmap.vip_h);

                vipTipText.setText("待生效");
            }
        }
    }

    @Override
    public void showCouponConfig(CouponConfigBean data) {
        if (data == null) {
            tipRootView.setVisibility(View.GONE);
        } else {
            tipRootView.setVisibility(View.VISIBLE);
            // rat_tip is formatted with remainAmount first and amount second, so its placeholders
            // must take them in that order.
            couponTipText.setText(String.format(getString(R.string.rat_tip), data.remainAmount, data.amount));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.getTotalInfo();
        presenter.getVipValue();
        presenter.loadBanners();
        presenter.loadSplashBanner();

        // The refresh indicator is stopped at once, without waiting for the presenter's responses.
        this.refreshLayout.finishRefresh();
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns early when the list is empty or holds no item at the position.
        BannerBean item = this.adapter.getDataSize() > 0 ? (BannerBean) this.adapter.getItem(position) : null;
        if (item == null) {
            return;
        }
        LinkRouter.openBanner(item, mainActivity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_title_tip) {
            // Taps that AppUtils.isFastDoubleClick reports as repeats are ignored.
            if (AppUtils.isFastDoubleClick()) {
                return;
            }
            // Opens the title tip page in WebActivity without a title bar, but only when
            // checkLogin passes and audit mode is off.
            if (checkLogin() && !App.getInstance().auditMode) {
                Intent intent = new Intent(mainActivity, WebActivity.class);
                intent.putExtra("showTitle", false);
                intent.putExtra("url", AppConstants.TITLE_TIP_URL);
                startActivity(intent);
            }
        } else if (id == R.id.tip_close) {
            tipRootView.setVisibility(View.GONE);
            // Marking the tip selected makes onVisible stop requesting coupon config while this
            // view exists.
            tipRootView.setSelected(true);
            tipImage.setImageResource(0);
        } else if (id == R.id.tip_order) {
            // Posts a TabChangeEvent with arguments 1 and 0 for a tab switch handled elsewhere.
            EventBusHelper.getDefault().post(new TabChangeEvent(1, 0));
        } else if (id == R.id.iv_setting || id == R.id.civ_head) {
            if (AppUtils.isFastDoubleClick()) {
                return;
            }
            if (checkLogin()) {
                startActivity(new Intent(mainActivity, SettingActivity.class));
            }
        } else if (id == R.id.iv_kf) {
            CustomerServiceUtil.openCustomerService();
        } else if (id == R.id.ll_experience) {

        } else if (id == R.id.iv_img) {
            if (AppUtils.isFastDoubleClick()) {
                return;
            }
            // Only the stored splash banner is opened; with none loaded the tap does nothing.
            if (banner != null) {
                LinkRouter.openBanner(banner, mainActivity);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to this fragment once it is destroyed.
        EventBusHelper.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadNameEvent(IndexedText event) {
        // Events can arrive before bindViews has run; the nameText check skips them until then.
        if (nameText == null) {
            return;
        }
        // Index 1 carries a new nickname; any other index is treated as an avatar URL.
        if (event.index == 1) {
            nameText.setText(event.text);
        } else {
            ImageLoader.loadUrlWithPlaceholder(headImage, event.text,
                    R.mipmap.user_head, R.mipmap.user_head);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserSession event) {
        // User info is redrawn on every session event, but data is reloaded only for mode 1 while
        // the fragment is not hidden.
        updateUserInfo();
        if (event.mode == 1 && !isHidden()) {
            onVisible();
        }
    }

    /**
     * Resets the VIP block to empty placeholders and, by login state, chooses between showing the
     * login tip and the experience row.
     */
    private void updateVipViews() {
        vipImage.setImageResource(0);
        vipLevelText.setText("");
        vipTipText.setText("");

        experienceText.setText("鲸值 0/0");
        experienceProgressBar.setProgress(50);
        experienceProgressBar.setMax(100);

        if (App.getInstance().isLogin()) {
            loginTipText.setVisibility(View.GONE);
            experienceLayout.setVisibility(View.VISIBLE);
        } else {
            // Logged-out users see the login tip unless audit mode is on, and the experience row
            // is hidden.
            loginTipText.setVisibility(App.getInstance().auditMode ? View.GONE : View.VISIBLE);
            experienceLayout.setVisibility(View.GONE);
        }
    }

    private void updateUserInfo() {
        // The avatar URL and nickname come from preferences saved under user_key_userpic and
        // user_key_nickname.
        ImageLoader.loadUrlWithPlaceholder(headImage, PreferenceUtil.getString("user_key_userpic"),
                R.mipmap.user_head, R.mipmap.user_head);

        if (App.getInstance().isLogin()) {
            nameText.setText(PreferenceUtil.getString("user_key_nickname"));

            vipContentView.setVisibility(View.VISIBLE);
            // The totals row is shown to logged-in users except in audit mode; logged-out users
            // never see it.
            sumLayout.setVisibility(App.getInstance().auditMode ? View.GONE : View.VISIBLE);

            updateVipViews();
        } else {
            nameText.setText(getString(R.string.log_register));

            vipContentView.setVisibility(View.GONE);
            sumLayout.setVisibility(View.GONE);

            // Both branches end with updateVipViews, so the VIP block starts from its empty state
            // until showVipValue fills it.
            updateVipViews();
        }
    }

}
