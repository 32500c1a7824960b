/*
 * Drives the phone-number login and registration screens: each request goes through subscribe with
 * an HttpSubscriber whose callbacks report back to the shared view. Sending a code first asks
 * checkUser whether the number is new, then calls sendSms with "REGISTER" (submitCode) or "LOGIN"
 * (submitPhone). Login sends either an encrypted password or an SMS code. A registration the
 * server accepts is followed straight away by a password login through resetPassword, using the
 * same plain password, which that method encrypts again. The loading shown when register starts is
 * hidden by resetPassword's callbacks.
 */
package app.login;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.gardaro.mall.R;
import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import app.base.BasePresenter;
import app.util3.CryptoUtils;

public class LoginRegisterPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter{

    /**
     * Keeps the first three and last four characters, e.g. 12345678901 becomes 123***8901; null or
     * empty input gives an empty string.
     */
    public String maskPhoneNumber(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            // 保留前三位和后四位，中间以***代替
            return mobile.substring(0, 3) + "***" + mobile.substring(mobile.length() - 4);
        }else {
            return "";
        }
    }

    @Override
    public void sendRegisterCode(String mobile) {
        subscribe(HttpManager.getApi().checkUser(mobile), new HttpSubscriber<Integer>() {
            @Override
            public void _onNext(Integer data) {
                super._onNext(data);
                // checkUser answers 0 for a number with no account; null or any other value counts
                // as already registered, so no register code is sent.
                if (data != null && data == 0) {
                    //新用户，允许注册，发送注册验证码
                    submitCode(mobile);
                }else {
                    //不是新用户，不允许注册
                    view.showToast(R.string.register_tip1);
                }
            }

            @Override
            public void _onError(String errMsg, int code) {
                super._onError(errMsg, code);
                view.showError(errMsg);
            }
        });
    }

    @Override
    public void sendLoginCode(String mobile) {
        //新用户给出提示，已注册用户发送登录验证码
        subscribe(HttpManager.getApi().checkUser(mobile), new HttpSubscriber<Integer>() {
            @Override
            public void _onNext(Integer data) {
                super._onNext(data);
                // Unlike the register flow, a null answer falls to the else branch and a login
                // code is sent.
                if (data != null && data == 0) {
                    //新用户，不允许登录
                    view.showToast(R.string.register_tip3);
                }else {
                    //已注册用户，允许登录，发送登录验证码
                    submitPhone(mobile);
                }
            }

            @Override
            public void _onError(String errMsg, int code) {
                super._onError(errMsg, code);
                view.showError(errMsg);
            }
        });
    }

    @Override
    public void submitPhone(String mobile) {
        // Success needs no view update; only failures are shown.
        subscribe(HttpManager.getApi().sendSms(mobile, "LOGIN"), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull data) {
                super._onNext(data);
            }

            @Override
            public void _onError(String errMsg, int code) {
                super._onError(errMsg, code);
                view.showError(errMsg);
            }
        });
    }

    @Override
    public void login2(String mobile, String pwd, String code) {
        String loginPwd = "";
        // With an SMS code the password is not sent: loginPwd stays empty and type becomes 1.
        // Without a code, the encrypted password goes out with type 2.
        if (TextUtils.isEmpty(code)) {
            loginPwd = CryptoUtils.encrypt(pwd, LoginKey.PASSWORD_KEY).trim();
        }
        int type = TextUtils.isEmpty(code) ? 2 : 1;   //pwd->2;sms code->1
        subscribe(HttpManager.getApi().login(mobile, loginPwd, code, type), new HttpSubscriber<LoginUserBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
            @Override
            public void _onNext(LoginUserBean data) {
                super._onNext(data);
                view.hideLoading();
                // A null body hides the loading but reports neither success nor an error.
                if (data != null) {
                    view.onLoginSuccess(data);
                }
            }
            @Override
            public void _onError(String errMsg, int code) {
                super._onError(errMsg, code);
                view.hideLoading();
                //fail
                view.showError(errMsg);
            }
        });
    }

    @Override
    public void resetPassword(String mobile, String pwd) {
        // Signs in by password (type 2, empty code) and reports through onLoginResult, passing
        // null on failure, instead of through onLoginSuccess or showError.
        String loginPwd = CryptoUtils.encrypt(pwd, LoginKey.PASSWORD_KEY).trim();

        //pwd->2;sms code->1
        subscribe(HttpManager.getApi().login(mobile, loginPwd, "", 2), new HttpSubscriber<LoginUserBean>() {
            @Override
            public void _onNext(LoginUserBean data) {
                super._onNext(data);
                // There is no _onStart here. This hides the loading that register showed, since
                // register hands over to this method on success.
                view.hideLoading();
                //登录成功  -> dismiss
                view.onLoginResult(data);
            }

            @Override
            public void _onError(String errMsg, int code) {
                super._onError(errMsg, code);
                view.hideLoading();
                //失败  -> dismiss & result(null)
                view.onLoginResult(null);
            }
        });
    }

    @Override
    public void submitCode(String mobile) {
        subscribe(HttpManager.getApi().sendSms(mobile, "REGISTER"), new HttpSubscriber<JsonNull>() {

            @Override
            public void _onNext(JsonNull data) {
                super._onNext(data);
            }

            @Override
            public void _onError(String errMsg, int code) {
                super._onError(errMsg, code);
                view.showError(errMsg);
            }
        });
    }

    @Override
    public void register(String mobile, String pwd, String code) {
        //register
        String currPwd = CryptoUtils.encrypt(pwd, LoginKey.PASSWORD_KEY).trim();
        // The password is encrypted and trimmed with the same key and steps as in login2 and
        // resetPassword.
        subscribe(HttpManager.getApi().register(mobile, currPwd, code), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
            @Override
            public void _onNext(JsonNull data) {
                // pwd is passed on unencrypted, because resetPassword encrypts it itself.
                super._onNext(data);
                //注册成功，使用mobile和pwd登录
                resetPassword(mobile, pwd);
            }
            @Override
            public void _onError(String errMsg, int code) {
                super._onError(errMsg, code);
                // On failure the loading is hidden here, because no login follows.
                view.hideLoading();
                //fail
                view.showError(errMsg);
            }
        });
    }


}
