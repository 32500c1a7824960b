package app.util3;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gardaro.mall.app.App;

import app.base.BaseView;

/**
 * Small app-wide helpers: click throttling, login and network state, screen sizes and units.
 */
public class AppUtils {
    public static long lastClickTime;
    public static long lastDoubleClickTime;

    /**
     * True when the previous tap was less than 500 ms ago (the caller then ignores the tap).
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /**
     * True when the previous tap was less than 1000 ms ago.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastDoubleClickTime < 1000;
        lastDoubleClickTime = now;
        return fast;
    }

    public static boolean isLogin() {
        return App.getInstance().isLogin();
    }

    /**
     * True when the action needs a login the user has not done.
     */
    public static boolean needLogin() {
        return !App.getInstance().isLogin();
    }

    /**
     * A user who has never logged in on this install.
     */
    public static boolean isNewUser() {
        return !PreferenceUtil.getBoolean("novice_kye_login");
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A dimension resource as a text size in sp.
     */
    public static float toTextSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId) / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Drawable named after a product code, 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Mipmap icon named after a product code, 0 when there is none.
     */
    public static int getIconResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    public static void setKeyboardVisible(View view, boolean visible) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void dismissProgress(Activity activity) {
        if (activity instanceof BaseView) {
            ((BaseView) activity).hideLoading();
        }
    }
}
