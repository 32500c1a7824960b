/*
 * Declares the contract between the login dialog and its presenter. The presenter takes the phone,
 * password and code actions, and the view has two callbacks that receive the user bean.
 */
package app.login;

import app.base.BaseView;
import com.gardaro.mall.bean.me.LoginUserBean;

public class LoginContract {
    public interface LoginView extends BaseView {
        void onLoginResult(LoginUserBean bean);
        void onLoginSuccess(LoginUserBean bean);
    }

    public interface LoginPresenter {
        void sendLoginCode(String mobile);
        void sendRegisterCode(String mobile);

        void login2(String mobile, String password, String code);

        void register(String mobile, String password, String code);

        void resetPassword(String mobile, String password);

        void submitPhone(String mobile);
        void submitCode(String code);
    }
}
