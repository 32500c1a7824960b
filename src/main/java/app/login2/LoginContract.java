/*
 * Pairs the login screen's view callbacks with the presenter operations that drive them: password,
 * SMS-code and registration login, password reset, the user check and the auto-profit list.
 */
package app.login2;

import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.bean.me.LoginUserBean;

import java.util.List;

import app.base.BaseView;

/**
 * 登录
 */
public class LoginContract {

    public interface LoginView extends BaseView {

        void showProfitAuto(List<AutoBean> bean);

        /**
         * Receives null when the password-login request fails, so implementations must treat null
         * as failure.
         */
        void onLoginSuccess(LoginUserBean bean);

        void onLoginWithCodeSuccess(LoginUserBean bean);

        /**
         * The presenter passes 1 when the server returns no code.
         */
        void showCheckUser(int code);

        // 重置密码后自动登录
        void onResetSuccess(LoginUserBean bean);
    }

    public interface LoginPresenter {

        void sendResetSms(String mobile);

        void resetPassword(String mobile, String pwd, String code);

        void checkUser(String mobile);

        // 发送登录短信验证码
        void sendLoginSms(String mobile);

        void getProfitAuto();

        void login3(String mobile, String pwd);

        // 验证码登录
        void loginWithCode(String mobile, String pwd, String code);

        // 发送注册短信
        void sendRegisterSms(String mobile);

        // 注册账号
        void register(String mobile, String pwd, String code);

        // 重置密码后自动登录
        void loginAfterReset(String mobile, String pwd);
    }
}
