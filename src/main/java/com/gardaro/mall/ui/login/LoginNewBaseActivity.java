/*
 * Shared layout and input logic for the multi-page sign-in screen: one layout holds four panels
 * (phone entry, register, login and password reset), and switchPage shows one of them together
 * with the matching header image. initData binds every view, routes clicks through onClick to
 * empty hook methods that a subclass overrides, sizes the header images from the screen width, and
 * chooses the first page from the "from" intent extra. The check methods show a toast and return
 * false on bad input, so subclasses call them before any request.
 */
package com.gardaro.mall.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.widget.AgreementTextView;
import com.gardaro.mall.widget.CountDownTextView;
import com.gardaro.mall.widget.MyEditText;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.switcher.AutoViewSwitcher;

import home.autoswitch.AutoSwitchHelper;

import app.base.BasePresenter;

import app.util3.StringValidator;
import app.util3.ImageLoader;
import app.util3.AppUtils;

/**
 * description: 登录页
 */
public abstract class LoginNewBaseActivity<P extends BasePresenter> extends BaseActivity<P> implements View.OnClickListener {
    public View rootLayout;//内容布局
    public View newLayout;//新布局
    public AppCompatImageView newImage;//新图
    public View oldLayout;//原布局
    public AppCompatImageView oldImage;//原图
    public View nextLayout;//跳转布局

    public MyEditText nextPhone;//跳转手机号1

    public View rgLayout;//注册布局
    public RefreshView rgTip;//注册提示
    public MyEditText rgCode;//注册输入验证码
    public MyEditText rgPwd;//注册输入密码
    public CountDownTextView rgCountDown;//注册倒计时


    public View inLayout;//登录布局
    public MyEditText inPhone;//验证码登录手机号
    public MyEditText inCode;//输入验证码
    public CountDownTextView inCountDown;//登录倒计时
    public View inCodeDivider;//登录分割线布局
    public MyEditText inPwd;//输入密码
    public View inCodeLayout;//登录验证码布局
    public View inPwdLayout;//登录密码布局
    public RefreshView inTip;//密码登录提示

    public View upLayout;//更新布局
    public MyEditText upPhone;//更新手机号2
    public MyEditText upCode;//更新输入验证码2
    public CountDownTextView upCountDown;//更新倒计时2
    public MyEditText upPwd;//更新输入密码

    /**
     * Its selected state is the agreement flag: setAgreementChecked sets it together with the
     * image, and checkAgreementAndPhone reads only isSelected.
     */
    public AppCompatImageView agreementCheck;

    private void setAgreementChecked(boolean isChecked) {
        if (isChecked) {
            agreementCheck.setSelected(true);
            agreementCheck.setImageResource(R.mipmap.cb_bsn);
        } else {
            agreementCheck.setSelected(false);
            agreementCheck.setImageResource(R.mipmap.cb_bsp);
        }
    }

    /**
     * Built in initData; subclasses feed it items and onDestroy stops it.
     */
    public AutoSwitchHelper viewSwitcherHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    /**
     * Header heights scale with screen width and each panel's top margin is the image height minus
     * a fixed dp value, so the panel overlaps the image bottom. Example with a 1080 px wide
     * screen: new image 1080 × 0.592 = 639.36, truncated by the int cast to 639 px; the old image
     * gives 1080 × 0.46933 = 506.88, so 506 px. The register panel sits 60dp above the new image's
     * bottom, the other three 46dp above their image's.
     */
    private void adjustImageHeights() {
        int scWidth = getResources().getDisplayMetrics().widthPixels;

        ViewGroup.LayoutParams newImageParam = newImage.getLayoutParams();
        newImageParam.height = (int) ((float) scWidth * 0.59200f);
        newImage.setLayoutParams(newImageParam);
        FrameLayout.LayoutParams nextParam = (FrameLayout.LayoutParams) nextLayout.getLayoutParams();
        nextParam.topMargin = newImageParam.height - dimenToPixels(R.dimen.dimen_46dp);
        nextLayout.setLayoutParams(nextParam);
        FrameLayout.LayoutParams rgParam = (FrameLayout.LayoutParams) rgLayout.getLayoutParams();
        rgParam.topMargin = newImageParam.height - dimenToPixels(R.dimen.dimen_60dp);
        rgLayout.setLayoutParams(rgParam);


        ViewGroup.LayoutParams oldImageParam = oldImage.getLayoutParams();
        oldImageParam.height = (int) ((float) scWidth * 0.46933f);
        oldImage.setLayoutParams(oldImageParam);
        FrameLayout.LayoutParams inParam = (FrameLayout.LayoutParams) inLayout.getLayoutParams();
        inParam.topMargin = oldImageParam.height - dimenToPixels(R.dimen.dimen_46dp);
        inLayout.setLayoutParams(inParam);
        FrameLayout.LayoutParams upParam = (FrameLayout.LayoutParams) upLayout.getLayoutParams();
        upParam.topMargin = oldImageParam.height - dimenToPixels(R.dimen.dimen_46dp);
        upLayout.setLayoutParams(upParam);

    }

    @Override
    public void initData() {
        // Every view is looked up here, so no field is usable before initData runs.
        findViewById(R.id.iv_back).setOnClickListener(this);
        rootLayout = findViewById(R.id.ll_root);
        //下一步
        nextLayout = findViewById(R.id.next_root);
        nextPhone = findViewById(R.id.next_phone);
        findViewById(R.id.next_login).setOnClickListener(this);
        //注册
        rgLayout = findViewById(R.id.rg_root);
        rgTip = findViewById(R.id.rg_phone);
        rgCode = findViewById(R.id.rg_code);
        rgPwd = findViewById(R.id.rg_pwd);
        rgCountDown = findViewById(R.id.rg_cdt_code);
        rgCountDown.setOnClickListener(this);
        findViewById(R.id.rg_register).setOnClickListener(this);
        //登录
        inLayout = findViewById(R.id.in_root);
        inPhone = findViewById(R.id.in_phone);
        inCode = findViewById(R.id.in_code);
        inCountDown = findViewById(R.id.in_cdt_code);
        inCodeDivider = findViewById(R.id.v_code);
        inPwd = findViewById(R.id.in_pwd);
        inCodeLayout = findViewById(R.id.in_ll_code);
        inPwdLayout = findViewById(R.id.in_ll_pwd);
        inTip = findViewById(R.id.in_tip);
        findViewById(R.id.in_login).setOnClickListener(this);
        inTip.setOnClickListener(this);
        inCountDown.setOnClickListener(this);
        //更新
        upLayout = findViewById(R.id.up_root);
        upPhone = findViewById(R.id.up_phone);
        upCode = findViewById(R.id.up_code);
        upCountDown = findViewById(R.id.up_cdt_code);
        upPwd = findViewById(R.id.up_pwd);
        findViewById(R.id.up_login).setOnClickListener(this);
        upCountDown.setOnClickListener(this);
        //两个图片区域
        newLayout = findViewById(R.id.fl_new);
        newImage = findViewById(R.id.iv_new);
        oldLayout = findViewById(R.id.fl_old);
        oldImage = findViewById(R.id.iv_old);

        // With from equal to 1 the stored app phone is copied into the phone field and the reset
        // page opens; any other value, including the missing-extra default 0, opens the
        // phone-entry step. isInit true suppresses the entry animation for that first page.
        int from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            nextPhone.setTextString(App.getInstance().phone);
            switchPage(2, getMaskedPhone(), true);
        } else {
            switchPage(3, "", true);
        }

        // Runs after the lookups above because it reads the image and panel layout params.
        adjustImageHeights();

        ImageLoader.loadUrlWithPlaceholder(newImage, "file:///android_asset/login_new.jpg",0 ,0);
        ImageLoader.loadUrlWithPlaceholder(oldImage, "file:///android_asset/login_old.jpg", 0,0);

        agreementCheck = findViewById(R.id.next_ivAgreement);
        // When the app requires the agreement the box starts unchecked and the user must tick it;
        // otherwise it starts ticked.
        if (App.getInstance().isAgreementRequired()) {
            setAgreementChecked(false);
        } else {
            setAgreementChecked(true);
        }

        AgreementTextView agreementTv = findViewById(R.id.next_tvAgreement);
        agreementCheck.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        agreementTv.showAgreementText();
        AutoViewSwitcher autoViewSwitcher = findViewById(R.id.switcher);
         viewSwitcherHelper = new AutoSwitchHelper(autoViewSwitcher);

        AgreementTextView kf1 =  findViewById(R.id.rg_kf);
        AgreementTextView kf2 =  findViewById(R.id.in_kf);
        AgreementTextView kf3 =  findViewById(R.id.up_kf);
        kf1.showCustomerServiceTip();
        kf2.showCustomerServiceTip();
        kf3.showCustomerServiceTip();

    }

    public boolean checkNetwork() {
        if (!AppUtils.isNetworkAvailable()) {
            //网络不可用
            showToast(getString(R.string.network_unavailable));
            return false;
        }
        return true;
    }

    public boolean checkAgreementAndPhone(String phone) {
        if (!agreementCheck.isSelected()) {
            showToast(getString(R.string.check_agreement));
            return false;
        }
        if (!StringValidator.isMobilePhone(phone)) {
            showToast(getString(R.string.enter_correct_phone));
            return false;
        }
        return true;
    }

    public String getMaskedPhone() {
        String phone = nextPhone.getTextString();
        // An empty phone yields an empty string. Otherwise the first three and last four
        // characters are kept around "***": "12345678901" becomes "123***8901".
        if (!TextUtils.isEmpty(phone)) {
            StringBuilder result = new StringBuilder();
            result.append(phone.substring(0, 3))
                    .append("***")
                    .append(phone.substring(phone.length() - 4));
            return result.toString();
        }
        return "";
    }

    public boolean checkLoginInput(String sCode, String sPwd) {
        // The mode is read from which row is visible, the same test onInLoginClick uses to decide
        // which value it sends.
        if (inCodeLayout.getVisibility() == View.VISIBLE) {
            // A code must pass isExactly6Chars and a password isAtLeast6Chars; only the field for
            // the active mode is checked.
            if (!StringValidator.isExactly6Chars(sCode)) {
                showToast(getString(R.string.enter_correct_code));
                return false;
            }
        } else {
            if (!StringValidator.isAtLeast6Chars(sPwd)) {
                showToast(getString(R.string.enter_input_pwd));
                return false;
            }
        }
        return true;
    }

    public boolean checkRegisterInput(String sCode, String sPwd) {
        if (!StringValidator.isExactly6Chars(sCode)) {
            showToast(getString(R.string.enter_correct_code));
            return false;
        }
        if (!StringValidator.isAtLeast6Chars(sPwd)) {
            showToast(getString(R.string.enter_correct_pwd));
            return false;
        }
        return true;
    }

    /**
     * Index 0 shows the register panel, 1 the login panel, 2 the reset panel, and any other value
     * the phone-entry panel. The new header frames register and phone entry; the old header frames
     * login and reset.
     */
    public void switchPage(int index, String phone, boolean isInit) {
        if (index == 0) {
            //注册
            newLayout.setVisibility(View.VISIBLE);
            oldLayout.setVisibility(View.GONE);
            nextLayout.setVisibility(View.GONE);
            rgLayout.setVisibility(View.VISIBLE);
            inLayout.setVisibility(View.GONE);
            upLayout.setVisibility(View.GONE);
            rgTip.setText(phone);
            playPageAnimation(false);
        } else if (index == 1) {
            //登录
            newLayout.setVisibility(View.GONE);
            oldLayout.setVisibility(View.VISIBLE);
            boolean isLogin = false;
            // Read before the panels are hidden: coming back from the reset page slides in from
            // the left, any other entry slides in from the right.
            if (upLayout.getVisibility() == View.VISIBLE) isLogin = true;
            nextLayout.setVisibility(View.GONE);
            rgLayout.setVisibility(View.GONE);
            inLayout.setVisibility(View.VISIBLE);
            upLayout.setVisibility(View.GONE);
            //默认密码登录
            inPwdLayout.setVisibility(View.VISIBLE);
            inCodeLayout.setVisibility(View.GONE);
            inCodeDivider.setVisibility(View.GONE);
            inTip.setText(getString(R.string.code_log_in));
            inPhone.setTextString(phone);
            playPageAnimation(isLogin);
        } else if (index == 2) {
            //更新密码
            newLayout.setVisibility(View.GONE);
            oldLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.GONE);
            rgLayout.setVisibility(View.GONE);
            inLayout.setVisibility(View.GONE);
            upLayout.setVisibility(View.VISIBLE);
            // The reset page runs no entry animation.
            upPhone.setTextString(phone);
        } else {
            //下一步
            newLayout.setVisibility(View.VISIBLE);
            oldLayout.setVisibility(View.GONE);
            nextLayout.setVisibility(View.VISIBLE);
            rgLayout.setVisibility(View.GONE);
            inLayout.setVisibility(View.GONE);
            upLayout.setVisibility(View.GONE);
            // Returning to phone entry slides in from the left, except on the first page shown
            // from initData.
            if (!isInit) {
                playPageAnimation(true);
            }
        }
    }

    /**
     * Empty hooks below are what onClick calls; the base does nothing until a subclass overrides
     * them.
     */
    public void onNextLoginClick() {
    }

    public void onRegisterClick() {
    }

    public void onInLoginClick() {
    }

    public void onInCodeClick() {
    }

    public void onRgCodeClick() {
    }

    public void onUpCodeClick() {
    }

    public void onUpLoginClick() {
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_back) {
            // Back walks the pages: phone entry closes the screen, reset returns to password
            // login, and register or login return to phone entry.
            if (nextLayout.getVisibility() == View.VISIBLE) {
                finish();
            } else if (upLayout.getVisibility() == View.VISIBLE) {
                switchPage(1, getMaskedPhone(), false);
            } else {
                switchPage(3, "", false);
            }

        } else if (id == R.id.in_tip) {
            // The tip toggles login mode; its text names the mode the user can switch to, not the
            // current one.
            if (inPwdLayout.getVisibility() == View.VISIBLE) {
                inPwdLayout.setVisibility(View.GONE);
                inCodeLayout.setVisibility(View.VISIBLE);
                inCodeDivider.setVisibility(View.VISIBLE);
                inTip.setText(getString(R.string.pwd_log_in));
            } else {
                inPwdLayout.setVisibility(View.VISIBLE);
                inCodeLayout.setVisibility(View.GONE);
                inCodeDivider.setVisibility(View.GONE);
                inTip.setText(getString(R.string.code_log_in));
            }
        } else if (id == R.id.next_ivAgreement ||
                id == R.id.next_tvAgreement) {
            // The box and its text both toggle the same flag.
            setAgreementChecked(!agreementCheck.isSelected());
        } else if (id == R.id.next_login) {
            onNextLoginClick();
        } else if (id == R.id.rg_cdt_code) {
            onRgCodeClick();
        } else if (id == R.id.rg_register) {
            onRegisterClick();
        } else if (id == R.id.in_cdt_code) {
            onInCodeClick();
        } else if (id == R.id.in_login) {
            onInLoginClick();
        } else if (id == R.id.up_cdt_code) {
            onUpCodeClick();
        } else if (id == R.id.up_login) {
            onUpLoginClick();
        }
    }

    @Override
    public void onDestroy() {
        // Each field is null-checked because they are assigned only in initData; the try block
        // ensures that an exception while stopping them does not skip super.onDestroy.
        try {
            if (viewSwitcherHelper != null) {
                viewSwitcherHelper.stopSwitching();
            }
            if (inCountDown != null) {
                inCountDown.stopCountDown();
            }
            if (rgCountDown != null) {
                rgCountDown.stopCountDown();
            }
            if (upCountDown != null) {
                upCountDown.stopCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void playPageAnimation(boolean isLeft) {
        // The whole content root animates, not just the new panel, using linear timing.
        if (isLeft) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.register_left_in);
            animation.setInterpolator(new LinearInterpolator());
            rootLayout.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.register_right_in);
            animation.setInterpolator(new LinearInterpolator());
            rootLayout.startAnimation(animation);
        }
    }

    /**
     * Same rules as checkRegisterInput: a six-character code first, then a password of at least
     * six.
     */
    public boolean checkUpInput(String sCode, String sPwd) {
        if (!StringValidator.isExactly6Chars(sCode)) {
            showToast(getString(R.string.enter_correct_code));
            return false;
        }
        if (!StringValidator.isAtLeast6Chars(sPwd)) {
            showToast(getString(R.string.enter_correct_pwd));
            return false;
        }
        return true;
    }
}
