/*
 * Applies a login or logout to process-wide state as a side effect of construction. The login
 * constructor copies the user's phone, token and id into the App singleton and saves profile
 * fields through PreferenceUtil. The logout constructor blanks those App fields, removes the same
 * preference keys and deletes all WebView cookies.
 */
package app.user;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.me.LoginUserBean;

import app.util3.PreferenceUtil;

/**
 * User session object
 */
public class UserSession {
    /**
     * 1 = logged in, 0 = logged out
     */
    public int loginState;
    public int mode;
    public int flag;

    /**
     * isKickout true keeps the stored phone number while everything else is cleared; mode stays at
     * its default of 0.
     */
    public UserSession(boolean isKickout) {
        loginState = 0;
        flag = 0;
        clearSession(isKickout);
    }

    public UserSession(LoginUserBean bean, int mode) {
        loginState = 1;
        flag = bean.mFlag;
        this.mode = mode;
        saveSession(bean);
    }

    private void clearSession(boolean isKickout) {
        App.getInstance().phone = "";
        App.getInstance().token = "";
        App.getInstance().userId = "";
        PreferenceUtil.remove2("user_key_token");
        if (!isKickout) {
            PreferenceUtil.remove2("user_key_phone");
        }
        PreferenceUtil.remove2("user_key_nickname");
        PreferenceUtil.remove2("user_key_userpic");
        PreferenceUtil.remove2("user_key_user_id");
        PreferenceUtil.remove2("user_key_capital_pwd");
        // createInstance must run before CookieSyncManager.getInstance, which throws if no
        // instance exists; sync then writes out the cookie removal.
        CookieSyncManager.createInstance(App.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    private void saveSession(LoginUserBean userBean) {
        App.getInstance().phone = userBean.mobile;
        App.getInstance().token = userBean.token;
        App.getInstance().userId = userBean.baseUserId;
        PreferenceUtil.putString("user_key_token", userBean.token);
        PreferenceUtil.putString("user_key_phone", userBean.mobile);
        PreferenceUtil.putString("user_key_nickname", userBean.nickName);
        PreferenceUtil.putString("user_key_userpic", userBean.userPic);
        PreferenceUtil.putString("user_key_user_id", userBean.baseUserId);
        // hasFundPassword is stored as true only when it equals 1; any other value, including 0,
        // stores false.
        PreferenceUtil.putBoolean("user_key_capital_pwd", userBean.hasFundPassword == 1);
        PreferenceUtil.putBoolean("novice_kye_login", true);
        PreferenceUtil.putBoolean("novice_kye_tip", true);
    }
}
