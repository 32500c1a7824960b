package app.util3;

import android.app.Activity;

import com.gardaro.mall.app.App;

/**
 * Login-state helpers of the launch, update and order flows.
 */
public class LoginUtils {

    /**
     * A novice step is under way.
     */
    public static boolean isNoviceMode() {
        return App.getInstance().noviceStep != 0;
    }

    /**
     * Closes a one-tap login page that is still open (before the update dialog shows).
     */
    public static void resetLoginState(Activity activity) {
        if (PhoneAuthManager.instance != null) {
            PhoneAuthManager.getInstance().quitLoginPage();
        }
    }

    /**
     * True when the user is not logged in (the caller stops).
     */
    public static boolean interceptLogin() {
        return !App.getInstance().isLogin();
    }
}
