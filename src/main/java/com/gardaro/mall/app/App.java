package com.gardaro.mall.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.util3.CustomerServiceUtil;
import app.util3.DeviceInfoUtils;
import app.util3.PreferenceUtil;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

/**
 * The application: holds the logged-in user (restored from the prefs UserSession writes), the
 * app version, the device id and the store-review (audit) flags.
 */
public class App extends Application {

    private static App instance;

    public String token = "";
    public String phone = "";
    public String userId = "";
    public String deviceId = "";
    public String versionName = "";

    /**
     * Store-review mode, set from GET app/shield/user at launch (LauncherPresenter).
     */
    public boolean auditMode;
    public boolean nightMode;
    public boolean skipCouponTip;
    public int noviceTaskState;
    public int noviceStep;

    /**
     * Product codes not shown in audit mode.
     */
    public List<String> hiddenProducts = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        token = PreferenceUtil.getString("user_key_token");
        phone = PreferenceUtil.getString("user_key_phone");
        userId = PreferenceUtil.getString("user_key_user_id");
        // The coupon-tip step reached in an earlier run (HomePresenter, NoviceReissueTipDialog).
        noviceTaskState = PreferenceUtil.getInt("novice_kye_reissue");
        versionName = DeviceInfoUtils.getAppVersionName();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * A build published through a market channel (meta-data JPUSH_CHANNEL) goes through the
     * store-review check at launch.
     */
    public boolean needsAudit() {
        String channel = DeviceInfoUtils.getChannelName();
        return !TextUtils.isEmpty(channel) && !"null".equals(channel);
    }

    /**
     * In a review build the privacy box of the one-tap login starts unchecked.
     */
    public boolean isPrivacyUnchecked() {
        return needsAudit();
    }

    /**
     * In a review build the login agreement must be checked by the user.
     */
    public boolean isAgreementRequired() {
        return needsAudit();
    }

    public boolean isHiddenProduct(String code) {
        return hiddenProducts.contains(code);
    }

    public void initDeviceId() {
        deviceId = DeviceInfoUtils.getDeviceId();
    }

    public void initServices() {
        JPushInterface.init(this);
        JAnalyticsInterface.init(this);
        CustomerServiceUtil.initCustomerService();
    }
}
