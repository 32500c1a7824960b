/*
 * Activity for the phone-first sign-in flow: it reads input from the views set up by
 * LoginNewBaseActivity, validates it with the base checks, and sends it to LoginPresenterImpl,
 * whose LoginView callbacks switch pages or report success. Login, register and reset successes
 * all end in a UserSession post on EventBusHelper, and this activity, subscribed to that bus,
 * finishes itself when a UserSession arrives with loginState 1.
 */
package com.gardaro.mall.ui.login;

import android.view.View;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.bean.me.LoginUserBean;

import app.login2.LoginContract;
import app.login2.LoginPresenterImpl;
import app.user.UserSession;

import bus.EventBusHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 登录页
 */
public class LoginNewActivity extends LoginNewBaseActivity<LoginPresenterImpl> implements LoginContract.LoginView {

    @Override
    public void initView() {
        presenter = new LoginPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // The base call must run first: it looks up every view and builds viewSwitcherHelper,
        // which presenter callbacks such as showProfitAuto use.
        super.initData();
        // Unregistering first means a repeated initData call does not leave this activity
        // registered twice.
        EventBusHelper.getDefault().unregister(this);
        EventBusHelper.getDefault().register(this);
        presenter.getProfitAuto();
    }

    /**
     * 显示自动获取收益
     */
    @Override
    public void showProfitAuto(List<AutoBean> list) {
        // An empty or null list leaves the switcher untouched instead of starting it with nothing
        // to show.
        if (list != null && list.size() > 0) {
            viewSwitcherHelper.setItems(list);
            viewSwitcherHelper.startSwitching();
        }
    }

    @Override
    public void onInLoginClick() {
        String phone = nextPhone.getTextString();
        // Only one mode is active, so the inactive field is sent as an empty string; the visible
        // code row means code login, otherwise password login.
        String sCode = inCodeLayout.getVisibility() == View.VISIBLE ? inCode.getTextString() : "";
        String sPwd = inCodeLayout.getVisibility() == View.VISIBLE ? "" : inPwd.getTextString();
        if (checkLoginInput(sCode, sPwd)) {
            presenter.loginWithCode(phone, sPwd, sCode);
        }
    }

    @Override
    public void onInCodeClick() {
        String phone = nextPhone.getTextString();
        if (checkNetwork()) {
            presenter.sendLoginSms(phone);
            // The countdown starts as soon as the request is sent, not when the server answers.
            inCountDown.startCountDown();
        }
    }

    @Override
    public void onNextLoginClick() {
        String phone = nextPhone.getTextString();
        if (checkAgreementAndPhone(phone)) {
            presenter.checkUser(phone);
        }
    }

    @Override
    public void showCheckUser(int page) {
        // The presenter picks the page index, which switchPage maps as 0 register, 1 login, 2
        // reset and any other value to the phone-entry step.
        switchPage(page, getMaskedPhone(), false);
    }

    @Override
    public void onRegisterClick() {
        String phone = nextPhone.getTextString();
        String sCode = rgCode.getTextString();
        String sPwd = rgPwd.getTextString();
        if (checkRegisterInput(sCode, sPwd)) {
            presenter.register(phone, sPwd, sCode);
        }
    }

    @Override
    public void onLoginSuccess(LoginUserBean data) {
        // A null result shows register_tip2 and returns to the phone-entry step (index 3) instead
        // of posting a login event.
        if (data == null) {
            showToast(getString(R.string.register_tip2));
            switchPage(3, "", false);
        } else {
            data.mFlag = 1;
            onLoginWithCodeSuccess(data);
        }
    }

    @Override
    public void onRgCodeClick() {
        if (checkNetwork()) {
            presenter.sendRegisterSms(nextPhone.getTextString());
            rgCountDown.startCountDown();
        }
    }

    @Override
    public void onUpCodeClick() {
        String phone = nextPhone.getTextString();
        if (checkNetwork()) {
            presenter.sendResetSms(phone);
            upCountDown.startCountDown();
        }
    }

    @Override
    public void onResetSuccess(LoginUserBean data) {
        // A null result shows register_tip4, returns to the password login page, and posts a
        // UserSession built with true.
        if (data == null) {
            showToast(getString(R.string.register_tip4));
            switchPage(1, getMaskedPhone(), false);
            EventBusHelper.getDefault().post(new UserSession(true));
        } else {
            onLoginWithCodeSuccess(data);
        }
    }

    @Override
    public void onUpLoginClick() {
        String phone = nextPhone.getTextString();
        String sCode = upCode.getTextString();
        String sPwd = upPwd.getTextString();
        if (checkUpInput(sCode, sPwd)) {
            presenter.resetPassword(phone, sPwd, sCode);
        }
    }

    @Override
    public void onLoginWithCodeSuccess(LoginUserBean data) {
        EventBusHelper.getDefault().post(new UserSession(data,0));
    }

    @Override
    public void onDestroy() {
        // The base onDestroy stops the countdowns and the switcher before the bus registration is
        // dropped.
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserSession eventBean) {
        // Other login states are ignored, so the page stays open.
        if (eventBean.loginState == 1) {
            finish();
        }
    }

}
