/*
 * Colors the status bar area for an activity by making the window draw behind the bar and, on API
 * 19 and later, placing a plain view of status-bar height as the last child of the content frame.
 * setStatusBarColor2 calls applyStatusBarStyle for the window flags, then adds or reuses that
 * strip, sized by getStatusBarHeight.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;

public class StatusBarUtil {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static View setStatusBarColor2(Activity activity, int statusColor) {
        int color = ContextCompat.getColor(activity, R.color.colorPrimary);
        // When the requested color equals colorPrimary the system bar itself is made transparent,
        // and the strip then shows the color.
        if (color == statusColor) {
            applyStatusBarStyle(activity, Color.TRANSPARENT);
        } else {
            applyStatusBarStyle(activity, statusColor);
        }


        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            // With no children the index is -1 and getChildAt returns null, so a new strip is
            // added.
            View childAt = contentView.getChildAt(contentView.getChildCount() - 1);
            // Measured height is 0 before the first layout pass, so this reuse only matches after
            // layout. A last child exactly status-bar high is taken as an existing strip.
            if (childAt != null && childAt.getMeasuredHeight() == getStatusBarHeight(activity)) {
                childAt.setBackgroundColor(statusColor);
                return childAt;
            }

            View statusView = new View(activity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));

            statusView.setBackgroundColor(statusColor);
            contentView.addView(statusView, lp);
            return statusView;
        }
        // Below API 19 no strip is made and callers get null.
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void applyStatusBarStyle(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= 19) {
            // LAYOUT_FULLSCREEN lets content extend under the status bar, which is why a strip
            // view is used to cover that area.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and later one of the two flags is added, depending on
                // DeviceUtil.useTranslucentStatus, before statusColor is set on the window.
                if (DeviceUtil.useTranslucentStatus()) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                activity.getWindow().setStatusBarColor(statusColor);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is not found the
        // height is 0, which also gives the strip zero height.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
