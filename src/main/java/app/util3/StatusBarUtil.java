/*
 * Tints the system status bar, switches its icons between dark and light, and shifts views so
 * their content clears the bar. Colour requests pass through applyStatusBarColorCompat, which
 * branches on API level. From 21 it sets the window's status-bar colour directly; on 19 and 20 it
 * marks the bar translucent and lays a coloured view of status-bar height over the decor view via
 * addStatusBarView. Icon colour goes through hidden fields or methods reached by reflection when
 * isFlyme or isMiui matches the build, and through the light-status-bar system UI flag otherwise.
 * The public statusBarColor and statusBarAlpha fields hold a shared default that the apply-default
 * methods read, and failures inside the helpers are caught so the bar just keeps its current look.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class StatusBarUtil {
    // 全局值

    public static int statusBarColor;
    /**
     * Shared default read by applyDefaultStatusBar, applyTransparentStatusBar and
     * applyDefaultStatusBarToWindow. With statusBarColor left at 0 and this alpha at 0,
     * applyAlphaToColor returns 0, a fully transparent bar.
     */
    public static float statusBarAlpha = 0.0f;
    public static final int centerGravity = Gravity.CENTER;

    /**
     * 应用上次保存的状态栏色值（全局，默认为透明，可外部修改，供所有实现页面调用）
     */
    public static void applyDefaultStatusBar(Activity activity) {
        // Besides the colour, this may also switch the icons to dark, since applyStatusBarToWindow
        // requests dark icons on most of its branches.
        applyStatusBarToWindow(activity.getWindow(), statusBarColor, statusBarAlpha);
    }

    /**
     * 设置透明状态栏（全局，供所有实现页面调用）
     *
     * @param statusBarAlpha 状态栏透明度 0.0f-1.0f
     * @param statusBarColor 状态栏颜色
     */
    public static void applyStatusBar(Activity activity, int statusBarColor, @FloatRange(from = 0.0, to = 1.0) float statusBarAlpha) {
        applyStatusBarToWindow(activity.getWindow(), statusBarColor, statusBarAlpha);
    }

    /**
     * 设置状态栏字体图标颜色（全局，供所有实现页面调用）
     *
     * @param dark true 黑色图标
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // The vendor checks come first, so a build matching isFlyme uses only the reflective path
        // even on API 23+, while setMiuiDarkIcon also applies the system flag on API 23+. Below
        // API 23 with neither match, nothing changes.
        if (isFlyme()) {
            setMeizuDarkIcon(activity.getWindow(), dark);
        } else if (isMiui()) {
            setMiuiDarkIcon(activity.getWindow(), dark);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            setMarshmallowDarkIcon(activity.getWindow(), dark);
        }
    }

    /**
     * 设置状态栏颜色，并使用黑色图标
     *
     * @param statusBarColor 状态栏颜色
     * @param statusBarAlpha 状态栏透明度 0.0f-1.0f
     */
    public static void applyStatusBarToWindow(Window window, int statusBarColor, @FloatRange(from = 0.0, to = 1.0) float statusBarAlpha) {
        // Dark icons are requested only on vendor builds and on API 23+. On API 19 to 22 without a
        // vendor match, the bar is instead made translucent and overlaid with a coloured view.
        // Below API 19, only applyStatusBarColorCompat runs.
        if (isFlyme()) {
            setMeizuDarkIcon(window, true);
            applyStatusBarColorCompat(window, statusBarColor, statusBarAlpha);
        } else if (isMiui()) {
            setMiuiDarkIcon(window, true);
            applyStatusBarColorCompat(window, statusBarColor, statusBarAlpha);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            setMarshmallowDarkIcon(window, true);
            applyStatusBarColorCompat(window, statusBarColor, statusBarAlpha);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // This branch also catches API 21 and 22, so there the colour comes from the overlay
            // view rather than from setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            addStatusBarView((ViewGroup) window.getDecorView(), statusBarColor, statusBarAlpha);
        } else {
            applyStatusBarColorCompat(window, statusBarColor, statusBarAlpha);
        }
    }

    /**
     * 设置状态栏的暗色模式（魅族）
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        // Returns true only when both hidden fields exist and the updated attributes were written
        // back. Otherwise it logs and returns false. The attributes are changed in place and must
        // be set again with setAttributes to take effect.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit is a static field, hence getInt(null). The flags themselves live on
                // this window's LayoutParams instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Setting or clearing just this bit leaves the other bits in meizuFlags
                    // untouched. For example, flags 0b0100 with bit 0b0010 become 0b0110 for dark
                    // and return to 0b0100 for light.
                    value |= bit;
                } else {
                    value &= (~bit);
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                Log.e("StatusBar", "darkIcon: failed");
            }
        }
        return result;
    }

    /**
     * Reads the current system UI flags and toggles only the light-status-bar bit, which draws
     * dark icons when set. Other flags, such as layout fullscreen, are kept, and exceptions are
     * ignored.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    public static void setMarshmallowDarkIcon(Window window, boolean dark) {
        try {
            // 获取参数
            int lightFlag = 0;
            int originFlag = window.getDecorView().getSystemUiVisibility();
            // 暗色模式
            if (dark) {
                lightFlag = originFlag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                lightFlag = originFlag & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // 建立参数
            window.getDecorView().setSystemUiVisibility(lightFlag);
        } catch (Exception ex) {
            // 这里简单异常处理即可
        }
    }

    /**
     * Calls the window's hidden setExtraFlags(value, mask) with the dark-mode flag as the mask, so
     * passing 0 as the value clears just that flag. On API 23+ the standard flag is set as well,
     * and the method reports true whether or not the reflective call worked.
     */
    public static boolean setMiuiDarkIcon(Window window, boolean dark) {
        try {
            Class clazz = window.getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            setMarshmallowDarkIcon(window, dark);
        }
        return true;
    }

    /**
     * Adds the status-bar height both to a fixed layout height and to the top padding, so the
     * content keeps its visible size while moving down. A height of 0 or less, such as
     * match_parent (-1) or wrap_content (-2), is left alone. Returns the height added, or 0 below
     * API 17 or on an exception, and each further call shifts the view again.
     */
    public static int padViewWithStatusBarHeight(Context context, View view) {
        try {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int statusBarHeight = getStatusBarHeight(context);
                if (params != null) {
                    if (params.height > 0) {
                        params.height += statusBarHeight;
                    }
                }
                int paddingLeft = view.getPaddingLeft();
                int paddingTop = view.getPaddingTop();
                int paddingRight = view.getPaddingRight();
                int paddingBottom = view.getPaddingBottom();
                view.setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom);
                return statusBarHeight;
            }
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * Looks up the platform dimen status_bar_height. If that resource is absent, it converts 24 dp
     * to pixels with the system display metrics, e.g. 72 px at density 3. If an exception
     * interrupts the lookup, the initial value 24 is returned as is.
     */
    public static int getStatusBarHeight(Context context) {
        // 出现异常时返回 24
        int statusBarHeight = 24;
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId)
                    : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        } catch (Exception ex) {
        }
        return statusBarHeight;
    }

    /**
     * Sets rather than adds the top margin, so repeated calls give the same result. Parameters
     * that are null or not a FrameLayout.LayoutParams throw inside the try, so nothing changes and
     * 0 is returned.
     */
    public static int marginViewWithStatusBarHeight(Context context, View view) {
        try {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
                if (statusBarHeight > 0) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = statusBarHeight;
                    view.setLayoutParams(params);
                    return statusBarHeight;
                }
            }
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * 应用上次保存的状态栏色值（全局，默认为透明，可外部修改，供所有实现页面调用）
     *
     * @param activity 需要设置的activity
     */
    public static void applyTransparentStatusBar(Activity activity) {
        // Unlike applyDefaultStatusBar, it leaves the icon colour alone and only applies the
        // shared colour and alpha.
        applyStatusBarColorAlpha(activity, statusBarColor, statusBarAlpha);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity 需要设置的activity
     * @param color    状态栏颜色值
     */
    public static void applyStatusBarColor(Activity activity, int color) {
        // An alpha of 1.0 keeps the colour's own alpha; applyAlphaToColor decides what a colour
        // with a zero top byte means.
        applyStatusBarColorCompat(activity.getWindow(), color, 1.0f);
    }

    /**
     * 设置透明
     *
     * @param activity 需要设置的activity
     * @param color    状态栏颜色值
     * @param alpha    透明值
     */
    public static void applyStatusBarColorAlpha(Activity activity, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        applyStatusBarColorCompat(activity.getWindow(), color, alpha);
    }

    /**
     * Takes a Window directly and applies the shared default colour and alpha without touching
     * icons.
     */
    public static void applyDefaultStatusBarToWindow(Window window) {
        applyStatusBarColorCompat(window, statusBarColor, statusBarAlpha);
    }

    public static void applyStatusBarColorToWindow(Window window, int color) {
        applyStatusBarColorCompat(window, color, 1.0f);
    }

    /**
     * 设置状态栏透明
     *
     * @param window 需要设置的窗口
     * @param color  状态栏颜色值
     * @param alpha  透明值
     */
    public static void applyStatusBarColorCompat(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // On API 21+ the translucent flag is cleared first, because setStatusBarColor has no
        // effect while it is set. The layout-fullscreen and layout-stable flags then let content
        // draw under the bar, so views may need offsetting with the padding or margin helpers
        // below.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(applyAlphaToColor(color, alpha));
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                addStatusBarView((ViewGroup) window.getDecorView(), color, alpha);
            } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);

            }
        } catch (Exception ex) {
            // 异常容错
        }
    }

    /**
     * Tests three build strings for the version markers below, and an exception counts as no
     * match.
     */
    public static boolean isFlyme() {
        boolean result = false;
        try {
            result = Build.FINGERPRINT.contains("Flyme_OS_4")
                    || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
                    || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Reads the system property through the hidden SystemProperties.get, strips v or V and parses
     * the rest, so "V12" gives 12 and a true result for 6 or above. A missing property gives "",
     * and that or a value such as "V12.5" fails to parse inside the try, which yields false.
     */
    public static boolean isMiui() {
        boolean res = false;
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            Object object = getMethod.invoke(null, "ro.miui.ui.version.name");
            String versionName = (String) object;
            versionName = versionName.replaceAll("[vV]", "");
            int versionCode = Integer.parseInt(versionName);
            if (versionCode >= 6) {
                res = true;
            }
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    /**
     * The colour's top byte is taken as its alpha, then scaled by the alpha argument and
     * truncated. For example, 0x80FF0000 with 0.5 gives 0x40FF0000, 0x00FF0000 with 1.0 gives
     * 0xFFFF0000, and 0 with 0.5 gives 0x7F000000.
     */
    public static int applyAlphaToColor(int color, float alpha) {
        int alphaInt = 0xFF;
        int colorInt = color & 0xFFFFFF;
        if (color == 0 || (color >> 24) == 0) {  // no alpha in the high 8 bits: treat as opaque
            alphaInt = 0xFF;
        } else {
            // The unsigned shift matters here: colours with an alpha of 0x80 or more are negative
            // ints, and a signed shift would yield a negative alpha.
            alphaInt = color >>> 24;
        }
        alphaInt = (int) (alphaInt * alpha);
        return colorInt | (alphaInt << 24);
    }

    /**
     * The height is raised even when it is match_parent or wrap_content, so use this only on a
     * view with a fixed pixel height. Null layout params make the call do nothing, and each call
     * adds the height again.
     */
    public static void expandViewByStatusBarHeight(Context context, View targetView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                params.height += getStatusBarHeight(context);
                int paddingLeft = targetView.getPaddingLeft();
                int paddingTop = targetView.getPaddingTop();
                int paddingRight = targetView.getPaddingRight();
                int paddingBottom = targetView.getPaddingBottom();
                targetView.setPadding(paddingLeft, paddingTop + getStatusBarHeight(context), paddingRight, paddingBottom);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Adds to the top margin only when the params support margins, then sets them back so the view
     * is laid out again. Each call adds another status-bar height.
     */
    public static void offsetViewByStatusBarHeight(Context context, View targetView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    marginParams.topMargin += getStatusBarHeight(context);
                }
                targetView.setLayoutParams(params);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Changes padding only, so a fixed-height view loses that much room for its content. Each call
     * adds again.
     */
    public static void padViewTopByStatusBar(Context context, View targetView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int paddingLeft = targetView.getPaddingLeft();
                int paddingTop = targetView.getPaddingTop();
                int paddingRight = targetView.getPaddingRight();
                int paddingBottom = targetView.getPaddingBottom();
                targetView.setPadding(paddingLeft, paddingTop + getStatusBarHeight(context), paddingRight, paddingBottom);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Follows the same steps as padViewWithStatusBarHeight but returns nothing.
     */
    public static void expandHeightAndPadTop(Context context, View targetView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                if (params != null) {
                    if (params.height > 0) {
                        params.height += getStatusBarHeight(context);
                    }
                }
                int paddingLeft = targetView.getPaddingLeft();
                int paddingTop = targetView.getPaddingTop();
                int paddingRight = targetView.getPaddingRight();
                int paddingBottom = targetView.getPaddingBottom();
                targetView.setPadding(paddingLeft, paddingTop + getStatusBarHeight(context), paddingRight, paddingBottom);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Removes one status-bar height of top padding, but only when at least that much is present,
     * so the padding never goes negative.
     */
    public static void unpadViewTopByStatusBar(Context context, View targetView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int paddingTop = targetView.getPaddingTop();
                int statusBarHeight = getStatusBarHeight(context);
                if (paddingTop >= statusBarHeight) {
                    int paddingLeft = targetView.getPaddingLeft();
                    int paddingRight = targetView.getPaddingRight();
                    int paddingBottom = targetView.getPaddingBottom();
                    targetView.setPadding(paddingLeft, paddingTop - statusBarHeight, paddingRight, paddingBottom);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Behaves like padViewWithStatusBarHeight, except that an exception is printed before 0 is
     * returned.
     */
    public static int applyStatusBarPaddingWithHeight(Context context, View targetView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
                if (params != null) {
                    if (params.height > 0) {
                        params.height += statusBarHeight;
                    }
                }
                int paddingLeft = targetView.getPaddingLeft();
                int paddingTop = targetView.getPaddingTop();
                int paddingRight = targetView.getPaddingRight();
                int paddingBottom = targetView.getPaddingBottom();
                targetView.setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom);
                return statusBarHeight;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * 生成一个和状态栏大小相同的矩形条，只有 4.4+ 执行
     *
     * @param contentView 需要添加矩形条的视图
     * @param color       状态栏颜色值
     * @param alpha       透明值
     */
    public static void addStatusBarView(ViewGroup contentView, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // The alpha is folded into the colour first, and the check below uses that result. A new
        // bar view is created only when none exists and the combined colour is non-zero, so a
        // fully transparent request adds no view.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                color = applyAlphaToColor(color, alpha);
                // The bar is found again by the id android.R.id.custom, so repeated calls recolour
                // one view instead of stacking new ones.
                View existStatusBar = contentView.findViewById(android.R.id.custom);
                if (existStatusBar == null && color != 0) {
                    View statusBarView = new View(contentView.getContext());
                    statusBarView.setId(android.R.id.custom);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            getStatusBarHeight(contentView.getContext()));
                    // Added at full width and status-bar height as the decor view's last child, so
                    // it draws after the views added before it.
                    contentView.addView(statusBarView, params);
                    existStatusBar = statusBarView;
                }
                if (existStatusBar != null) {
                    // An existing bar is recoloured even when the new colour is 0, which makes it
                    // fully transparent.
                    existStatusBar.setBackgroundColor(color);
                }
            }
        } catch (Exception ex) {
        }
    }

}
