/*
 * Singleton wrapper around the one-tap phone number login helper. The caller sets an AuthListener
 * and calls initAuthUi, which creates the token callback, configures the dialog UI and passes the
 * SDK info. requestLogin then fetches the helper with that callback, checks the environment and
 * asks for a token. Callbacks update state (0 idle, 1 page shown, 2 page closed), map SDK codes to
 * onAuthResult codes 0–3 and detach the helper's auth listener. release clears all fields and the
 * singleton.
 */
package app.util3;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.gardaro.mall.R;
import com.gardaro.mall.app.App;

import app.image2.AppConstants;

/**
 * 一键登录管理类
 */
public class PhoneAuthManager {
    public static String TAG = "AuthHelper";
    /**
     * Created lazily by getInstance and nulled by release, so the next getInstance builds a fresh
     * manager.
     */
    public static PhoneAuthManager instance;

    /**
     * Fetched from PhoneNumberAuthHelper.getInstance in both initAuthUi and requestLogin; it is
     * null after release.
     */
    public PhoneNumberAuthHelper authHelper;
    /**
     * Created only in initAuthUi. requestLogin hands it to the SDK, so initAuthUi must run first
     * for results to arrive.
     */
    public TokenResultListener tokenListener;
    public AuthListener authListener;
    /**
     * Stored by requestLogin and passed back unchanged in every onAuthResult call.
     */
    public int loginType;
    /**
     * 授权状态
     * 0：空闲  1：授权页已唤起  2：授权页已关闭
     */
    public int state = 0;

    //认证SDK密钥
    public static final String SDK_INFO = "YOUR_AUTH_SDK_INFO";

    /**
     * Double-checked lazy creation: the lock is taken only while the instance is still null.
     */
    public static PhoneAuthManager getInstance() {
        if (instance == null) {
            synchronized (PhoneAuthManager.class) {
                if (instance == null) {
                    instance = new PhoneAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the listeners, the helper and the singleton. Before another login, the caller must
     * call getInstance, setOnAuthListener and initAuthUi again.
     */
    public void release() {
        try {
            this.authListener = null;
            if (authHelper != null) {
                authHelper.setAuthListener(null);
            }
            authHelper = null;
            tokenListener = null;
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, including a null helper before initAuthUi or after release, is caught and
     * only printed.
     */
    public void hideLoginLoading() {
        try {
            authHelper.hideLoginLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动授权页并获取登录token
     *
     * @param loginType 登录类型，为0时超时5000ms，否则3000ms
     */
    public void requestLogin(Context cxt, int loginType) {
        try {
            this.loginType = loginType;
            authHelper = PhoneNumberAuthHelper.getInstance(cxt, tokenListener);
            //调用之前，先检查环境是否支持
            authHelper.checkEnvAvailable();
            // The timeout is 5000 ms for loginType 0 and 3000 ms for any other type.
            authHelper.getLoginToken(cxt, loginType == 0 ? 5000 : 3000);

        } catch (Exception e) {
            e.printStackTrace();
            // A failure raised during the request resets state to idle and reports result 0
            // (error) with an empty token.
            state = 0;
            if (authListener != null) {
                authListener.onAuthResult(0, loginType, "");
            }
        }
    }

    /**
     * 退出授权页
     */
    public void quitLoginPage() {
        try {
            authHelper.quitLoginPage();
        } catch (Exception e) {
            e.printStackTrace();
            state = 0;
        }
    }

    public void initAuthUi(Context cxt) {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // 600001 is logged as the auth page having been shown, so state becomes 1 and
                    // nothing is reported to the listener yet.
                    if ("600001".equals(tokenRet.getCode())) {
                        Logger.verbose(TAG, "唤起授权页成功：" + s);
                        state = 1;
                    } else if ("600000".equals(tokenRet.getCode())) {
                        Logger.verbose(TAG, "获取token成功");
                        state = 0;
                        PhoneAuthManager.getAuthHelper(PhoneAuthManager.this).setAuthListener(null);
                        // 回调获取到的token
                        if (getAuthListener(PhoneAuthManager.this) != null) {
                            getAuthListener(PhoneAuthManager.this).onAuthResult(3, loginType, tokenRet.getToken());
                        }
                    } else {
                        state = 0;
                        if (getAuthListener(PhoneAuthManager.this) != null) {
                            getAuthListener(PhoneAuthManager.this).onAuthResult(0, loginType, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    state = 0;
                    Logger.verbose(TAG, "获取token失败==onTokenSuccess==：" + e.getMessage());
                    if (getAuthListener(PhoneAuthManager.this) != null) {
                        getAuthListener(PhoneAuthManager.this).onAuthResult(0, loginType, "");
                    }
                }
            }

            @Override
            public void onTokenFailed(String s) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);

                    // 700000 is logged as the page being closed, so state becomes 2 and result 1
                    // is reported.
                    if ("700000".equals(tokenRet.getCode())) {
                        Logger.verbose(TAG, "==onTokenFailed===关闭======");
                        // 授权页已关闭
                        state = 2;
                        if (getAuthListener(PhoneAuthManager.this) != null) {
                            getAuthListener(PhoneAuthManager.this).onAuthResult(1, loginType, "");
                        }
                    } else if ("700001".equals(tokenRet.getCode())) {
                        Logger.verbose(TAG, "==onTokenFailed===切换到其他登录方式======");
                        // 切换到其他登录方式
                        state = 0;
                        if (getAuthListener(PhoneAuthManager.this) != null) {
                            getAuthListener(PhoneAuthManager.this).onAuthResult(2, loginType, "");
                        }
                    } else {
                        Logger.verbose(TAG, "==onTokenFailed===other:" + s);
                        state = 0;
                        if (getAuthListener(PhoneAuthManager.this) != null) {
                            getAuthListener(PhoneAuthManager.this).onAuthResult(0, loginType, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    state = 0;
                    Logger.verbose(TAG, "==onTokenFailed===Exception" + e.getMessage());
                    if (getAuthListener(PhoneAuthManager.this) != null) {
                        getAuthListener(PhoneAuthManager.this).onAuthResult(0, loginType, "");
                    }
                }
                // Runs after every failure branch, including the exception path, so the helper's
                // auth listener is cleared whatever the code was.
                PhoneAuthManager.getAuthHelper(PhoneAuthManager.this).setAuthListener(null);
            }
        };

        try {
            // The helper is fetched here with no token listener; that listener is attached only
            // when requestLogin fetches the helper again.
            authHelper = PhoneNumberAuthHelper.getInstance(cxt, null);
            authHelper.getReporter().setLoggerEnable(true);
            int dp0 = 0;
            int dp80 = 80;
            int dp24 = 24;
            int dp30 = 30;
            int dp150 = 150;
            int dp320 = 320;
            // The screen width is converted to dp and reduced by 30, so a 360 dp wide screen gives
            // a 330 dp wide dialog.
            int dialogWidth = AppUtils.pxToDp(cxt, AppUtils.getScreenWidth(cxt)) - dp30;

            AuthUIConfig uiConfig = new AuthUIConfig.Builder()
                    .setDialogWidth(dialogWidth)//弹窗宽
                    .setDialogHeight(dp320)//弹窗高
                    .setSloganOffsetY(dp0)//slogan 距离导航栏底部距离
                    .setLogoOffsetY(dp0)//logo 图标据导航栏底部距离
                    .setNumFieldOffsetY(dp30)//手机号栏距离导航栏底部距离
                    .setLogBtnOffsetY(dp80)//登录按钮距离导航栏底部距离
                    .setLogoHeight(dp24)//LOGO 高度
                    .setSwitchOffsetY(dp150)//切换按钮距离导航栏底部距离
                    .setNavReturnImgDrawable(ContextCompat.getDrawable(cxt, R.mipmap.close_one))
                    .setStatusBarHidden(true)
                    .setLogoHidden(true)//是否隐藏 LOGO 图标
                    .setSloganText("登录注册解锁更多精彩内容")
                    .setSloganTextColor(ContextCompat.getColor(cxt, R.color.color_1B1B1B))
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(ContextCompat.getColor(cxt, R.color.color_FFFFFF))
                    .setPrivacyState(!App.getInstance().isPrivacyUnchecked())//复选框是否默认勾选
                    .setAppPrivacyOne("《用户协议》", AppConstants.USER_AGREEMENT_URL)
                    .setAppPrivacyTwo("《隐私政策》", AppConstants.PRIVACY_POLICY_URL)
                    .setAppPrivacyThree("《服务协议》", AppConstants.SERVICE_AGREEMENT_URL)
                    .create();
            // The UI config and SDK info go to this helper instance. Exceptions are only printed,
            // so requestLogin can still run on a partly configured helper.
            authHelper.setAuthUIConfig(uiConfig);
            authHelper.setAuthSDKInfo(SDK_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface AuthListener {
        /**
         * 结果回调
         *
         * @param state     0:发生错误  1：授权页被关闭  2：切换到其他登录方式
         *                  3：获取到token
         * @param loginType 登录类型
         * @param token     获取到的token
         */
        void onAuthResult(int state, int loginType, String token);
    }

    /**
     * Must be set before requestLogin for results to reach the caller; every callback checks it
     * for null before calling it.
     */
    public void setOnAuthListener(AuthListener listener) {
        authListener = listener;
    }

    /**
     * Static accessors that the anonymous token listener uses to read the current helper and
     * listener at callback time.
     */
    public static PhoneNumberAuthHelper getAuthHelper(PhoneAuthManager authManager) {
        return authManager.authHelper;
    }

    public static AuthListener getAuthListener(PhoneAuthManager authManager) {
        return authManager.authListener;
    }
}
