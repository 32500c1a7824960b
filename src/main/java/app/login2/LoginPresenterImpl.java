/*
 * Drives the login screen: each method subscribes an HttpManager API call and forwards the
 * HttpSubscriber callbacks to the view. Every password is passed through CryptoUtils.encrypt with
 * LoginKey.PASSWORD_KEY and trimmed. Two flows chain requests: resetPassword continues to
 * loginAfterReset, ending in onResetSuccess, and register continues to login3, ending in
 * onLoginSuccess. In both, the first request shows loading in _onStart and leaves it visible on
 * success, and the chained login hides it when it finishes either way.
 */
package app.login2;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;
import app.login.LoginKey;

import app.image2.AppConstants;
import app.util3.CryptoUtils;
import app.util3.DateUtils;
import app.util3.DecimalUtil;

/**
 * 登录
 */

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    @Override
    public void sendResetSms(String mobile) {
        // Only failures reach the view; a successful send triggers no view callback and no loading
        // indicator.
        subscribe(HttpManager.getApi().sendUpdateSms(mobile, "RESET_PASSWORD"), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull emptyBean) {
                super._onNext(emptyBean);
            }

            @Override
            public void _onError(String errorMsg, int type) {
                super._onError(errorMsg, type);

                view.showError(errorMsg);
            }
        });
    }

    @Override
    public void resetPassword(String mobile, String pwd, String code) {
        subscribe(HttpManager.getApi().updatePwd(mobile, CryptoUtils.encrypt(pwd, LoginKey.PASSWORD_KEY).trim(), code, "RESET_PASSWORD"), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull postResetBean) {
                // The plain password is passed on because loginAfterReset encrypts it itself;
                // passing the encrypted value would encrypt it twice.
                super._onNext(postResetBean);

                // 重置密码后自动登录
                loginAfterReset(mobile, pwd);
            }

            @Override
            public void _onStart() {
                super._onStart();

                view.showLoading();
            }

            @Override
            public void _onError(String errorMsg, int type) {
                super._onError(errorMsg, type);

                // Loading is hidden only on failure; on success it stays visible until the chained
                // login completes.
                view.hideLoading();
                view.showError(errorMsg);
            }
        });
    }

    @Override
    public void checkUser(String mobile) {
        subscribe(HttpManager.getApi().checkUser(mobile), new HttpSubscriber<Integer>() {
            @Override
            public void _onNext(Integer code) {
                super._onNext(code);

                view.hideLoading();
                // A null result is reported as 1.
                view.showCheckUser(code == null ? 1 : code);
            }

            @Override
            public void _onError(String errorMsg, int type) {
                super._onError(errorMsg, type);

                view.hideLoading();
                view.showError(errorMsg);
            }

            @Override
            public void _onStart() {
                super._onStart();

                view.showLoading();
            }
        });
    }

    @Override
    public void sendLoginSms(String mobile) {
        // 发送登录短信
        subscribe(HttpManager.getApi().sendSms(mobile, "LOGIN"), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull o) {
                super._onNext(o);
            }

            @Override
            public void _onError(String errorMsg, int type) {
                super._onError(errorMsg, type);

                view.showError(errorMsg);
            }
        });
    }

    @Override
    public void getProfitAuto() {
        // There is no _onError override here, so this subscriber does not forward failures to the
        // view.
        subscribe(HttpManager.getApi().getProfitAuto(), new HttpSubscriber<List<AutoBean>>() {
            @Override
            public void _onNext(List<AutoBean> autoBeans) {
                super._onNext(autoBeans);

                // Each item is converted in place; a null or empty list skips the loop and still
                // goes to showProfitAuto unchanged.
                if (autoBeans != null && autoBeans.size() > 0) {
                    for (AutoBean bi : autoBeans) {
                        // amount is divided by AppConstants.GRAM_RATIO to two places, rounding
                        // half up, and then trailing zeros are trimmed.
                        bi.amount = DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(bi.amount, AppConstants.GRAM_RATIO, 2));
                        // The elapsed time is currentTime minus closeTime (parsed with the
                        // yyyy-MM-dd HH:mm:ss pattern), formatted by DateUtils.formatTimeAgo.
                        bi.mTime = DateUtils.formatTimeAgo(bi.currentTime - DateUtils.parseDateToMillis(bi.closeTime, "yyyy-MM-dd HH:mm:ss"));
                        bi.closeProfit = DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(bi.closeProfit, AppConstants.GRAM_RATIO, 2));
                        // Reads closeProfit after the line above has overwritten it with the
                        // converted value, so price is that converted figure divided by 2;
                        // swapping the two lines would change the result.
                        String price = DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(bi.closeProfit, "2", 2));
                        // The tip text combines the converted profit with the derived price.
                        bi.mTip = "增值" + bi.closeProfit + "克原石（=" + price + "元）";
                    }
                }

                view.showProfitAuto(autoBeans);
            }
        });
    }

    @Override
    public void login3(String mobile, String pwd) {
        // An empty code with type 2 is the same password-only request that loginWithCode sends
        // when its code is empty.
        subscribe(HttpManager.getApi().login(
                mobile,
                CryptoUtils.encrypt(pwd, LoginKey.PASSWORD_KEY).trim(),
                "",
                2), new HttpSubscriber<LoginUserBean>() {
            @Override
            public void _onNext(LoginUserBean loginUserBean) {
                super._onNext(loginUserBean);
                view.hideLoading();
                view.onLoginSuccess(loginUserBean);
            }

            @Override
            public void _onError(String errorMsg, int type) {
                super._onError(errorMsg, type);
                view.hideLoading();
                // Failure is reported as onLoginSuccess(null) instead of showError, so the view
                // tells failure apart by the null argument.
                view.onLoginSuccess(null);
            }
        });
    }

    @Override
    public void loginWithCode(String mobile, String pwd, String code) {
        // loginWithCode is true when code is empty, which selects the password path: encrypted
        // password and type 2. With a code, the password is sent as an empty string and type is 1.
        // For example, code "" sends (encrypted pwd, "", 2), and code "123456" sends ("",
        // "123456", 1).
        boolean loginWithCode = TextUtils.isEmpty(code);
        String pwdStr = loginWithCode ? CryptoUtils.encrypt(pwd, LoginKey.PASSWORD_KEY).trim(): "";
        int type = TextUtils.isEmpty(code) ? 2 : 1;
        subscribe(HttpManager.getApi().login(mobile, pwdStr, code, type), new HttpSubscriber<LoginUserBean>() {
            @Override
            public void _onNext(LoginUserBean loginUserBean) {
                super._onNext(loginUserBean);

                view.hideLoading();
                // A null body only hides loading; neither a success nor an error callback reaches
                // the view.
                if (loginUserBean != null) {
                    view.onLoginWithCodeSuccess(loginUserBean);
                }
            }

            @Override
            public void _onStart() {
                super._onStart();

                view.showLoading();
            }

            @Override
            public void _onError(String errorMsg, int type) {
                super._onError(errorMsg, type);

                view.hideLoading();
                view.showError(errorMsg);
            }
        });
    }

    /**
     * Uses the same SMS endpoint as sendLoginSms with the REGISTER purpose; only errors are shown
     * to the view.
     */
    @Override
    public void sendRegisterSms(String mobile) {
        // 发送注册短信验证码
        subscribe(HttpManager.getApi().sendSms(mobile, "REGISTER"), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull postSendBean) {
                super._onNext(postSendBean);
            }

            @Override
            public void _onError(String errorMsg, int type) {
                super._onError(errorMsg, type);

                view.showError(errorMsg);
            }
        });
    }

    @Override
    public void register(String mobile, String pwd, String code) {
        subscribe(HttpManager.getApi().register(mobile, CryptoUtils.encrypt(pwd, LoginKey.PASSWORD_KEY).trim(), code), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull postRegisterBean) {
                // The plain password is passed on again because login3 does the encryption.
                super._onNext(postRegisterBean);
                // 注册成功后自动登录
                login3(mobile, pwd);
            }

            @Override
            public void _onStart() {
                super._onStart();

                view.showLoading();
            }

            @Override
            public void _onError(String errorMsg, int type) {
                super._onError(errorMsg, type);

                view.hideLoading();
                view.showError(errorMsg);
            }
        });
    }

    @Override
    public void loginAfterReset(String mobile, String pwd) {
        // Sends the same request as login3, but both outcomes go to onResetSuccess, with null on
        // failure.
        subscribe(HttpManager.getApi().login(
                mobile,
                CryptoUtils.encrypt(pwd, LoginKey.PASSWORD_KEY).trim(),
                "",
                2), new HttpSubscriber<LoginUserBean>() {
            @Override
            public void _onNext(LoginUserBean loginUserBean) {
                super._onNext(loginUserBean);

                // 登录成功
                view.hideLoading();
                view.onResetSuccess(loginUserBean);
            }

            @Override
            public void _onError(String errorMsg, int type) {
                super._onError(errorMsg, type);

                view.hideLoading();
                view.onResetSuccess(null);
            }
        });
    }
}
