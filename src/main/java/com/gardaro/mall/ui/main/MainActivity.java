/*
 * Hosts the tabbed main screen and connects it to HomePresenter, push delivery, one-tap login and
 * EventBus. initData wires things in a fixed order: EventBus registration, the base class's view
 * binding, fragment setup, the socket connection, and a choice between activating a user and
 * checking for updates. It ends with the phone-auth flow. Presenter results come back through the
 * HomeContract.View2 methods, which chain into dialogs or further presenter calls. Login and
 * tab-change events from elsewhere arrive as EventBus subscriptions on the main thread and are
 * torn down in onDestroy.
 */
package com.gardaro.mall.ui.main;

import app.order.PlaceOrderPresenter;

import app.home.mvp.HomeContract;
import app.home.mvp.HomePresenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.base.UpdateAppBean;
import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.bean.other.PushBean;
import com.gardaro.mall.http.OkWebSocket;

import app.user.TabChangeEvent;
import app.user.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.LoginTipDialog;
import app.novice.NoviceReissueTipDialog;
import app.novice.NoviceSuccessDialog;
import app.util3.CustomerServiceUtil;
import app.util3.LinkRouter;
import app.util3.PhoneAuthManager;
import app.util3.PreferenceUtil;
import app.util3.StatusBarUtil;

public class MainActivity extends MainBaseActivity<HomePresenter> implements HomeContract.View2, RadioGroup.OnCheckedChangeListener {
    /**
     * Created lazily by getPopupHelper and released in onDestroy.
     */
    public PlaceOrderPresenter popupHelper;

    @Override
    public void showNoviceCoupon(String amount) {
        new NoviceSuccessDialog(this).showAmount(amount);
    }

    @Override
    public void showCouponProfit(boolean receivable, String depositRate) {
        // A receivable coupon leads to a deposit check with the given rate; otherwise only the
        // reissue tip dialog is shown.
        if (receivable) {
            presenter.checkCouponDeposit(depositRate);
        } else {
            new NoviceReissueTipDialog(this).show();
        }
    }

    @Override
    public void onLoginSuccess(String key, LoginUserBean user) {
        // Every branch closes the one-tap login page. Only a non-null user is posted as a session,
        // and type 2 users are also flagged and shown the login tip with the key.
        if (user == null) {
            PhoneAuthManager.getInstance().quitLoginPage();
        } else if (user.type == 2) {
            user.mFlag = 1;
            PhoneAuthManager.getInstance().quitLoginPage();
            EventBus.getDefault().post(new UserSession(user, 1));
            new LoginTipDialog(this).show(key);
        } else {
            PhoneAuthManager.getInstance().quitLoginPage();
            EventBus.getDefault().post(new UserSession(user, 1));
        }
    }


    @Override
    public void initView() {
        HomePresenter homePresenter = new HomePresenter();
        this.presenter = homePresenter;
        homePresenter.attachView(this);
    }

    @Override
    public void initData() {
        // unregister first so the activity is never subscribed twice
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.applyDefaultStatusBar(this);
        // super.initData binds tabGroup and the other views, so it must run before the listener is
        // set on tabGroup below.
        super.initData();
        if (TextUtils.isEmpty(App.getInstance().deviceId)) {
            App.getInstance().initDeviceId();
            App.getInstance().initServices();
        }
        addFragments(getSupportFragmentManager());
        tabGroup.setOnCheckedChangeListener(this);
        OkWebSocket.get().startConn();
        CustomerServiceUtil.uploadUserInfo();
        // The activation branch runs once per install, guarded by "novice_kye_tip", and only for a
        // logged-out user outside auditMode with needsAudit() true. In every other non-audit case,
        // checkUpdate runs instead.
        if (!App.getInstance().isLogin() && !PreferenceUtil.getBooleanOr("novice_kye_tip", false) && !App.getInstance().auditMode && App.getInstance().needsAudit()) {
            PreferenceUtil.putBoolean("novice_kye_tip", true);
            presenter.activateUser();
        } else if (!App.getInstance().auditMode) {
            presenter.checkUpdate();
        }
        if (!App.getInstance().auditMode) {
            // A logged-out user gets an empty alias, so no user id is tied to this device.
            JPushInterface.setAlias(this, 0, App.getInstance().isLogin() ? App.getInstance().userId : "");
        }
        startAuthFlow();
    }

    @Override
    public void showUpdate(UpdateAppBean updateAppBean) {
        // An update that is not newer falls through to the coupon-profit request, so that request
        // follows every update check.
        if (presenter.isNewerVersion(updateAppBean)) {
            showUpdateDialog(updateAppBean);
        } else {
            presenter.getCouponProfitLos();
        }
    }

    @Override
    public void onPushCheck(String url) {
        if (!TextUtils.isEmpty(url)) {
            LinkRouter.routeUrl(this, url);
        }
        // The push banner is hidden whether or not a link was routed.
        pushView.hide();
    }

    @Override
    public void onOneLoginResult(String token, String name) {
        // The arguments are swapped here: the base class passes (token, code), and the presenter
        // receives (code, token).
        presenter.oneLogin(name, token);
    }

    /**
     * Lets callers test for an existing helper without creating one through getPopupHelper.
     */
    public boolean hasPopupHelper() {
        return popupHelper != null;
    }

    public PlaceOrderPresenter getPopupHelper() {
        if (popupHelper == null) {
            popupHelper = new PlaceOrderPresenter(this);
        }
        return popupHelper;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showTabFragment(checkedId);
        if (!App.getInstance().auditMode) {
            presenter.getCouponProfitLos();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null drops saved state, so the fragment manager restores no old fragments and
        // addFragments always starts from an empty container.
        super.onCreate((Bundle) null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkWebSocket.sendCancel();
        EventBus.getDefault().unregister(this);
        if (popupHelper != null) {
            popupHelper.onDestroy();
            popupHelper = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserSession event) {
        if (event.loginState == 1) {
            CustomerServiceUtil.uploadUserInfo();
            JPushInterface.setAlias(this, 0, App.getInstance().userId);
            // A post-login registration runs only for sessions with flag 1 and only when
            // needsAudit() is true.
            if (event.flag == 1 && App.getInstance().needsAudit()) {
                presenter.registerUser();
            }
        } else {
            JPushInterface.setAlias(this, 1, "");
        }
        // Checks the static instance first, so getInstance() is not called just to release a
        // manager that was never created.
        if (PhoneAuthManager.instance != null) {
            PhoneAuthManager.getInstance().quitLoginPage();
            PhoneAuthManager.getInstance().release();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Missing extras default to -1, which navigateToPage rejects, so an intent without
            // "page" changes nothing.
            int page = intent.getIntExtra("page", -1);
            int smPage = intent.getIntExtra("smPage", -1);
            String code = intent.getStringExtra("code");
            navigateToPage(page, smPage, code);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageEvent(TabChangeEvent pageEvent) {
        // homeTab is null until initData has bound the views, so events that arrive earlier are
        // dropped.
        if (homeTab != null) {
            navigateToPage(pageEvent.page, pageEvent.smPage, pageEvent.code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PushBean pushEvent) {
        if (App.getInstance().auditMode) {
            return;
        }
        // Only messages of type 0 are shown in the push banner; in auditMode every push is
        // ignored.
        if (pushEvent.mType == 0) {
            pushView.setPushMsg(pushEvent);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

}
