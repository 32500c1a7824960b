/*
 * Static helpers that make the status bar translucent or transparent, lay content out under or
 * beside it, and switch its icons between dark and light. Dark mode is routed by
 * setStatusBarDarkMode. A build with a hasSmartBar method takes the Meizu reflection path, and a
 * build reporting any MIUI property takes the MIUI path. Every other build uses system UI
 * visibility values on API 23 and up. The translucent setters change window flags first, then
 * adjust fitsSystemWindows, clip-to-padding or padding on the content or drawer children. No state
 * is kept between calls.
 */
package app.market;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * Build property keys whose presence marks a MIUI build; isMiui checks the same three keys,
     * written as literals.
     */
    public static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    public static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    public static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    // Darkens the color's RGB channels by the given alpha, result is fully opaque
    public static int applyAlpha(@ColorInt int color, int alpha) {
        // Alpha 0 keeps each channel and 255 drives it to 0, while the input's own alpha byte is
        // dropped. For 0xFF808080 with alpha 64, 128 * 0.749 = 95.9, which +0.5 and truncation
        // turn into 96, giving 0xFF606060.
        float alphaFraction = 1.0F - (float)alpha / 255.0F;
        double red = (color >> 16 & 255) * alphaFraction;
        Double.isNaN(red);
        double green = (color >> 8 & 255) * alphaFraction;
        Double.isNaN(green);
        double blue = (color & 255) * alphaFraction;
        Double.isNaN(blue);
        return (int)(blue + 0.5D) | ((int)(red + 0.5D) << 16 | 0xff000000 | (int)(green + 0.5D) << 8);
    }
    public static int getStatusBarHeight(Context activityContext) {
        // Looks up the platform's status_bar_height dimension by name; if that lookup yields id 0,
        // getDimensionPixelSize throws Resources.NotFoundException.
        int height = activityContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return activityContext.getResources().getDimensionPixelSize(height);
    }
    public static boolean hasSmartBar() {
        boolean hasSmartBar = false;
        try {
            // getMethod throws NoSuchMethodException when Build has no public hasSmartBar method,
            // and the catch turns that into false. The result therefore only reports that the
            // method exists, not what it returns.
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                hasSmartBar = true;
            }
        } catch (Exception ignore) {}
        return hasSmartBar;
    }
    public static boolean isMiui() {
        boolean isMiui = false;
        try {
            BuildProperties properties = BuildProperties.load();
            // True when any one of the three properties is present; if the properties cannot be
            // loaded, the IOException leaves the result false.
            if (properties.getPropertyOrDefault("ro.miui.ui.version.code", null) == null && properties.getPropertyOrDefault("ro.miui.ui.version.name", (String)null) == null && properties.getPropertyOrDefault("ro.miui.internal.storage", (String)null) == null) {
                return isMiui;
            }

            isMiui = true;
        } catch (IOException ignore) {
            ;
        }

        return isMiui;
    }
    // Toggles the Meizu dark status bar icon flag through reflection
    public static void setMeizuStatusBarDarkIcon(boolean dark, Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        try {
            Class layoutParamsClass = Class.forName("android.view.WindowManager$LayoutParams");
            Field field = layoutParamsClass.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            // The flag constant is static, so reading it through the attributes instance simply
            // yields its value.
            int darkIconFlag = field.getInt(attributes);
            field = layoutParamsClass.getDeclaredField("meizuFlags");
            // meizuFlags is not public, hence setAccessible before it is read and written.
            field.setAccessible(true);
            int meizuFlags = field.getInt(attributes);
            // Sets or clears only the dark icon bit and leaves the other Meizu flags as they were.
            if (dark) {
                meizuFlags |= darkIconFlag;
            } else {
                meizuFlags &= ~darkIconFlag;
            }

            field.set(attributes, meizuFlags);
            // The changed attributes take effect only once handed back to the window. Any
            // reflection failure, as on a build without these fields, is swallowed before this
            // point and leaves the window unchanged.
            window.setAttributes(attributes);
        } catch (Exception ignore) {
            ;
        }

    }
    // Sets the MIUI dark status bar mode through the window's setExtraFlags
    public static void setMiuiStatusBarDarkMode(boolean dark, Activity activity) {
        Window window = activity.getWindow();
        Class windowClass = window.getClass();

        try {
            Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // Static field, read with the class as receiver.
            int darkModeFlag = field.getInt(layoutParamsClass);
            Method setExtraFlags = windowClass.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            Window targetWindow = activity.getWindow();

            // The flag is always the second argument, while the first is the flag for dark and 0
            // for light. Any failure is printed, not thrown, so a window without this method is
            // left as it is.
            setExtraFlags.invoke(targetWindow, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void setDrawerChildrenNoFit(DrawerLayout drawerLayout, ViewGroup contentLayout) {
        // Assumes the drawer's second child is a ViewGroup. Another view type fails the cast, and
        // a missing child leaves drawerChild null, so the last statement throws a
        // NullPointerException.
        ViewGroup drawerChild = (ViewGroup) drawerLayout.getChildAt(1);
        drawerLayout.setFitsSystemWindows(false);
        contentLayout.setFitsSystemWindows(false);
        // Content keeps clipToPadding on, so anything drawn in its padding is clipped.
        contentLayout.setClipToPadding(true);
        drawerChild.setFitsSystemWindows(false);
    }
    public static void setContentFitsSystemWindows(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        ViewGroup contentGroup = (ViewGroup)contentView;
        int childCount = contentGroup.getChildCount();

        // Only direct children that are ViewGroups are marked to fit system windows; plain views
        // and deeper descendants are left alone.
        for(int index = 0; index < childCount; ++index) {
            View child = contentGroup.getChildAt(index);
            if (child instanceof ViewGroup) {
                child.setFitsSystemWindows(true);
                ((ViewGroup)child).setClipToPadding(true);
            }
        }

    }

    public static void setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(1280);
            activity.getWindow().setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.flags |= 67108864;
        }

        // On API 23 and up this replaces the visibility value set above. The
        // setStatusBarDarkMode(false) call that follows may replace it again with its light-case
        // value.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().getDecorView().setSystemUiVisibility(9216);
        }

        // Always finishes in the light setting; on a non-MIUI build without a smart bar this also
        // resets the content view's padding to 0.
        setStatusBarDarkMode(false, activity);
    }

    public static void setStatusBarDarkMode(boolean dark, Activity activity) {
        // The smart bar check comes before the MIUI check, so a build matching both gets only the
        // Meizu flag.
        if (!hasSmartBar()) {
            if (isMiui()) {
                setMiuiStatusBarDarkMode(dark, activity);
            } else {
                // Below API 23 only the padding reset below happens, so icon colour stays as it
                // was.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (dark) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(9216);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(1280);
                    }
                }

                View decorView = activity.getWindow().getDecorView();
                // Runs on every API level in this branch and clears any padding previously put on
                // the android.R.id.content view.
                decorView.findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
            }
        } else {
            setMeizuStatusBarDarkIcon(dark, activity);
        }

    }

    @Deprecated
    public static void setTranslucentStatusBarLegacy(Activity activity) {
        // Adds the same window flag the pre-21 branches use elsewhere, then lets content children
        // fit system windows so they take the status bar inset as padding.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(67108864);
            setContentFitsSystemWindows(activity);
        }
    }

    @Deprecated
    public static void setTranslucentDrawerLegacy(Activity activity, DrawerLayout drawerLayout) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(67108864);
            // Child 0 is taken as the content and child 1 as the drawer, and both must be
            // ViewGroups.
            ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
            contentLayout.setFitsSystemWindows(true);
            contentLayout.setClipToPadding(true);
            ViewGroup drawerChild = (ViewGroup) drawerLayout.getChildAt(1);
            drawerChild.setFitsSystemWindows(false);
            drawerLayout.setFitsSystemWindows(false);
        }

    }

    public static void setTranslucentStatusBarFull(Activity activity) {
        // Does nothing below API 19; otherwise it makes the bar transparent and then lets the
        // content children fit system windows.
        if (Build.VERSION.SDK_INT < 19) return;
        setTransparentStatusBar(activity);
        setContentFitsSystemWindows(activity);
    }

    public static void setTranslucentDrawer(Activity activity, DrawerLayout drawerLayout) {
        if (Build.VERSION.SDK_INT < 19) return;

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, the flag that the API 19-20 branch adds is cleared again and the
            // bar colour is set to transparent.
            activity.getWindow().addFlags(-2147483648);
            activity.getWindow().clearFlags(67108864);
            activity.getWindow().setStatusBarColor(0);
        } else {
            activity.getWindow().addFlags(67108864);
        }

        ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
        // When the content is not a LinearLayout and has a second child, that child is pushed down
        // by exactly the status bar height, because fitting is turned off for the content in the
        // next step. LinearLayout content gets no padding.
        if (!(contentLayout instanceof LinearLayout) && contentLayout.getChildAt(1) != null) {
            contentLayout.getChildAt(1).setPadding(0, getStatusBarHeight(activity), 0, 0);
        }

        setDrawerChildrenNoFit(drawerLayout, contentLayout);
    }

    public static void setStatusBarFlagsTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(0);
            activity.getWindow().getDecorView().setSystemUiVisibility(1280);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // setFlags with the same value as mask turns that one flag on without touching other
            // flags.
            activity.getWindow().setFlags(67108864, 67108864);
        }

    }

    /**
     * The API 21 branch clears the flag that the older branch adds and adds one more flag. The
     * only caller in this class checks for API 19 first.
     */
    @TargetApi(19)
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(-2147483648);
            activity.getWindow().clearFlags(67108864);
            activity.getWindow().addFlags(134217728);
            activity.getWindow().setStatusBarColor(0);
        } else {
            activity.getWindow().addFlags(67108864);
        }
    }
}
