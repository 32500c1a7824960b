/*
 * Provides the shared tab shell for the main screen: view binding, fragment management, login
 * routing, update dialogs and double-back exit. Tab switching is driven by the radio group:
 * navigateToPage checks a radio button, and the subclass's change listener calls showTabFragment.
 * auditMode decides throughout whether the capital and plaza tabs and fragments exist, and
 * addFragments and showTabFragment must agree on that set. Phone-auth results enter through
 * onAuthResult, and onPushCheck and onOneLoginResult are empty hooks for subclasses to fill in.
 */
package com.gardaro.mall.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.base.UpdateAppBean;
import com.gardaro.mall.http.OkWebSocket;
import com.gardaro.mall.ui.capital.main.CapitalFragment;
import com.gardaro.mall.ui.home.main.HomeFragment;
import com.gardaro.mall.ui.login.LoginNewActivity;
import com.gardaro.mall.ui.me.main.MeFragment;
import com.gardaro.mall.ui.plaza.main.PlazaFragment;
import com.gardaro.mall.ui.trade.main.TradeFragment;
import com.gardaro.mall.widget.MyRadioButton;
import com.gardaro.mall.widget.PushMsgView;

import app.base.BasePresenter;

import app.login.LoginDialog;
import app.util3.DeviceInfoUtils;
import app.util3.LoginUtils;
import app.util3.PhoneAuthManager;
import app.util3.PreferenceUtil;

import app.update.UpdateManager;

public abstract class MainBaseActivity<P extends BasePresenter> extends BaseActivity<P> {
    /**
     * Starts at 0, so the first back press always counts as the first of a pair.
     */
    public long lastBackPressTime = 0L;
    public RadioGroup tabGroup;
    public AppCompatRadioButton homeTab;
    public AppCompatRadioButton orderTab;
    public AppCompatRadioButton capitalTab;
    public MyRadioButton plazaTab;
    public AppCompatRadioButton meTab;
    public PushMsgView pushView;

    // random six-digit code, falls back to the given value
    private String generateCode(String fallback) {
        try {
            // Math.random() is in [0, 1), so the product lies in [100000, 1000000). For example,
            // 0.5 gives (4.5 + 1) × 100000 = 550000.
            String code = String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
            if (!TextUtils.isEmpty(code) && code.length() == 6) {
                return code;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return fallback;
    }

    @Override
    public void initData() {
        tabGroup = findViewById(R.id.rg);
        homeTab = findViewById(R.id.rb_home);
        orderTab = findViewById(R.id.rb_order);
        capitalTab = findViewById(R.id.rb_capital);
        plazaTab = findViewById(R.id.rb_plaza);
        meTab = findViewById(R.id.rb_me);
        pushView = findViewById(R.id.push_view);
        // Reads pushView.url at click time, so the link set by the latest push message is the one
        // passed on.
        pushView.findViewById(R.id.push_check).setOnClickListener(v -> onPushCheck(pushView.url));
        // 8 and 0 are View.GONE and View.VISIBLE; in auditMode the capital and plaza tabs are
        // hidden and the rest of setup is skipped.
        if (App.getInstance().auditMode) {
            capitalTab.setVisibility(8);
            plazaTab.setVisibility(8);
            return;
        }
        capitalTab.setVisibility(0);
        plazaTab.setVisibility(0);
    }

    @Override
    public boolean checkLogin() {
        // Picks a login route in order: a saved phone number opens LoginDialog, a PhoneAuthManager
        // in state 2 starts one-tap login, and otherwise LoginNewActivity opens. Every logged-out
        // case returns false.
        if (!App.getInstance().isLogin()) {
            String phone = PreferenceUtil.getString("user_key_phone");
            if (!TextUtils.isEmpty(phone)) {
                new LoginDialog(this).showWithPhone(phone);
            } else if (PhoneAuthManager.instance != null && PhoneAuthManager.getInstance().state == 2) {
                PhoneAuthManager.getInstance().requestLogin(this, 1);
            } else {
                startActivity(new Intent(this, LoginNewActivity.class));
            }
            return false;
        }
        return true;
    }

    public void addFragments(FragmentManager fragmentManager) {
        // The synchronous commit ensures every fragment is added before showTabFragment runs, with
        // Home the only one visible. auditMode adds three fragments instead of five.
        if (App.getInstance().auditMode) {
            fragmentManager.beginTransaction().add(R.id.center_content, HomeFragment.getInstance()).add(R.id.center_content, TradeFragment.getInstance())
                    .add(R.id.center_content, MeFragment.getInstance())
                    .show(HomeFragment.getInstance()).hide(TradeFragment.getInstance()).hide(MeFragment.getInstance())
                    .commitNowAllowingStateLoss();
            return;
        }
        fragmentManager.beginTransaction().add(R.id.center_content, HomeFragment.getInstance()).add(R.id.center_content, TradeFragment.getInstance())
                .add(R.id.center_content, CapitalFragment.getInstance()).add(R.id.center_content, PlazaFragment.getInstance()).add(R.id.center_content, MeFragment.getInstance())
                .show(HomeFragment.getInstance()).hide(TradeFragment.getInstance()).hide(CapitalFragment.getInstance())
                .hide(PlazaFragment.getInstance()).hide(MeFragment.getInstance())
                .commitNowAllowingStateLoss();
    }

    /**
     * Hides every fragment that addFragments added for the current mode, then shows the one
     * matching the checked id. An unknown id leaves all of them hidden, and the capital and plaza
     * ids show nothing in auditMode.
     */
    public void showTabFragment(int i) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(HomeFragment.getInstance());
        transaction.hide(TradeFragment.getInstance());
        if (App.getInstance().auditMode) {
            transaction.hide(MeFragment.getInstance());
        } else {
            transaction.hide(CapitalFragment.getInstance());
            transaction.hide(PlazaFragment.getInstance());
            transaction.hide(MeFragment.getInstance());
        }
        if (i == R.id.rb_home) {
            transaction.show(HomeFragment.getInstance());
        } else if (i == R.id.rb_order) {
            transaction.show(TradeFragment.getInstance());
        } else if (i != R.id.rb_capital) {
            if (i == R.id.rb_plaza) {
                if (!App.getInstance().auditMode) {
                    transaction.show(PlazaFragment.getInstance());
                }
            } else if (i == R.id.rb_me) {
                transaction.show(MeFragment.getInstance());
            }
        } else if (!App.getInstance().auditMode) {
            transaction.show(CapitalFragment.getInstance());
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * resultCode 0 and 1 only close the login page, though 0 with loginType 1 also opens
     * LoginNewActivity. Code 2, or any other code with an empty token, falls back to
     * LoginNewActivity. Only another code that carries a token continues with one-tap login.
     */
    public void onAuthResult(int resultCode, int loginType, String token) {
        hideLoading();
        if (resultCode == 0) {
            if (loginType == 1) {
                startActivity(new Intent(this, LoginNewActivity.class));
            }
            PhoneAuthManager.getInstance().quitLoginPage();
        } else if (resultCode == 1) {
            PhoneAuthManager.getInstance().quitLoginPage();
        } else if (resultCode == 2) {
            PhoneAuthManager.getInstance().quitLoginPage();
            startActivity(new Intent(this, LoginNewActivity.class));
        } else if (TextUtils.isEmpty(token)) {
            PhoneAuthManager.getInstance().quitLoginPage();
            startActivity(new Intent(this, LoginNewActivity.class));
        } else {
            String empty = generateCode("653245");
            onOneLoginResult(token, empty);
        }
    }

    /**
     * i selects the tab: 0 home, 1 trade filtered by str, 2 capital with sub-tab i2, 3 me, 4 plaza
     * with sub-tab i2. Values outside 0..4, and 2 or 4 in auditMode, do nothing. Checking the
     * radio button fires the subclass's change listener, which switches the visible fragment.
     */
    public void navigateToPage(int i, int i2, String str) {
        if (i < 0 || i > 4) {
            return;
        }
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    if (!App.getInstance().auditMode) {
                        CapitalFragment.getInstance().selectTab(i2, true);
                        if (!capitalTab.isChecked()) {
                            capitalTab.setChecked(true);
                        }
                    }
                } else if (i != 3) {
                    if (i == 4 && !App.getInstance().auditMode) {
                        PlazaFragment.getInstance().setTabSelected(i2, true);
                        if (!plazaTab.isChecked()) {
                            plazaTab.setChecked(true);
                        }
                    }
                } else if (!meTab.isChecked()) {
                    meTab.setChecked(true);
                }
            } else {
                TradeFragment.getInstance().setMarketFilter(str);
                if (!orderTab.isChecked()) {
                    orderTab.setChecked(true);
                }
            }
        } else if (!homeTab.isChecked()) {
            homeTab.setChecked(true);
        }
    }

    public void onPushCheck(String url) {
    }

    public void onOneLoginResult(String token, String code) {
    }


    public void startAuthFlow() {
        // Runs only for a logged-out user with no saved phone and outside auditMode. The listener
        // is set before requestLogin, so the result reaches onAuthResult.
        if (!App.getInstance().isLogin() && TextUtils.isEmpty(PreferenceUtil.getString("user_key_phone")) && !App.getInstance().auditMode) {
            PhoneAuthManager.getInstance().initAuthUi(this);
            PhoneAuthManager.getInstance().setOnAuthListener(this::onAuthResult);
            PhoneAuthManager.getInstance().requestLogin(this, 0);
        }
    }

    public void showUpdateDialog(UpdateAppBean bean) {
        LoginUtils.resetLoginState(this);
        // The literal two-character sequence backslash-n in the server text becomes a real line
        // break; empty text uses the default string.
        String tip = TextUtils.isEmpty(bean.versionDetail) ? getString(R.string.up_version_content) : bean.versionDetail.replace("\\n", "\n");
        String currentLatest = getString(R.string.up_current_version) + App.getInstance().versionName + getString(R.string.up_latest_vision) + bean.versionNum;
        // An isUpdate value of 1 marks the update as forced; any other value makes it optional.
        boolean forceUpdate = bean.isUpdate == 1;
        String version = String.valueOf(DeviceInfoUtils.getProtocolVersion());
        UpdateManager.getInstance().showUpdateDialog(this, forceUpdate, currentLatest, tip, version, bean.versionNum, bean.url, bean.packageMd5);
    }


    @Override
    public void onBackPressed() {
        // Exiting needs two presses within 2000 ms. A slower press only shows the toast and
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast(getString(R.string.exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            OkWebSocket.sendCancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

}
