/*
 * Screen metrics and unit conversions, mostly static. The static block reads width, height,
 * density and scaledDensity once from the system display metrics. Later calls reuse them, so they
 * are not updated afterwards. The status bar, navigation bar and real-size getters each cache
 * their first nonzero result in a static field; a zero result is recomputed on every call. The
 * instance methods compare views and touches in screen coordinates, using getLocationOnScreen and
 * the raw event position.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 屏幕有关的工具
 */
public class ScreenUtils {

    /**
     * Filled once by initScreenMetrics from Resources.getSystem(), not from any activity window.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static float scaledDensity;
    public static int statusBarHeight;
    public static int navigationBarHeight;
    public static int realHeight;
    public static int realWidth;

    static {
        initScreenMetrics();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; at density 2.75, 10dp becomes 27.5
     * + 0.5 = 28.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    public static int px2dp(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * No rounding here, unlike dp2px; the float is returned as is.
     */
    public static float sp2px(float spValue) {
        return spValue * scaledDensity;
    }

    public static float px2sp(float pxValue) {
        return pxValue / scaledDensity;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 0.95 × 0.25 = 0.2375 of the width; at 1080 that is 256.5, truncated to 256.
     */
    public static int getSmallWidthRatio() {
        return (int) (0.95 * 0.25 * getScreenWidth());
    }

    /**
     * At width 1080 this is 556.875, truncated to 556.
     */
    public static int getLargeWidthRatio() {
        return (int) (0.515625 * getScreenWidth());
    }

    public static int getStatusBarHeight() {
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        // The system dimension is looked up by name. If it is missing, the id is 0 and the field
        // stays 0, so the lookup repeats on the next call.
        int statusBarId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            statusBarHeight = Resources.getSystem().getDimensionPixelSize(statusBarId);
        }
        return statusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        if (navigationBarHeight != 0) {
            return navigationBarHeight;
        }
        // The navigation bar height is the real display height minus the usable height read at
        // class load. For example, 2400 − 2274 = 126.
        int realHeight = getRealHeight(context);
        return navigationBarHeight = realHeight - getScreenHeight();
    }

    public static int getSystemNavigationBarHeight() {
        int resourceId = Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android");
        // Unlike getNavigationBarHeight, this reads the system dimension on each call and has no
        // cache.
        return resourceId > 0 ? Resources.getSystem().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getRealHeight(Context context) {
        if (realHeight != 0) {
            return realHeight;
        }
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // API 17 and above call getRealMetrics directly. Older releases reach it by reflection,
        // and if that fails, dm keeps its default zero size.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
        } else {
            // 低版本通过反射获取真实尺寸
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, dm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A zero height is stored but not treated as cached, so the next call queries the display
        // again.
        return realHeight = dm.heightPixels;
    }

    public static int getRealWidth(Context context) {
        if (realWidth != 0) {
            return realWidth;
        }
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
        } else {
            // 低版本通过反射获取真实尺寸
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, dm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // As with the height, a zero width is recomputed on the next call.
        return realWidth = dm.widthPixels;
    }

    public static boolean hasNavigationBar(Context context) {
        // true only when the real height exceeds the usable screen height; this relies on
        // getNavigationBarHeight's subtraction.
        return getNavigationBarHeight(context) > 0;
    }

    public static void initScreenMetrics() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
    }

    /**
     * 获取键盘高度
     */
    public static int getKeyboardHeight(Activity activity) {
        // A null or finishing activity reports no keyboard.
        if (activity == null || activity.isFinishing()) {
            return 0;
        }
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The keyboard height is the part of the screen below the visible window frame. With
        // screenHeight 2200 and a frame bottom of 1400, that is 800; with no keyboard the frame
        // reaches the bottom and the result is about 0.
        return screenHeight - r.bottom;
    }

    /**
     * 键盘是否显示
     */
    public static boolean isKeyboardShowing(Activity activity) {
        return getKeyboardHeight(activity) > 0;
    }

    /** 判断第一个View的屏幕区域是否包含第二个View */
    public boolean isOverlapping(View view1, View view2) {
        // Both rectangles use screen coordinates. The result is true only when view2 lies entirely
        // inside view1; a partial overlap returns false.
        RectF rect1 = getViewRect(view1);
        RectF rect2 = getViewRect(view2);
        return rect1.contains(rect2);
    }

    public RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public boolean isPointInRect(RectF rect, float x, float y) {
        return rect.contains(x, y);
    }

    public boolean isPointInView(View view, float x, float y) {
        RectF viewRect = getViewRect(view);
        return isPointInRect(viewRect, x, y);
    }

    public boolean isTouchInView(View view, MotionEvent event) {
        // Raw coordinates are screen-relative, which matches getViewRect's use of
        // getLocationOnScreen.
        float x = event.getRawX();
        float y = event.getRawY();
        return isPointInView(view, x, y);
    }

}
