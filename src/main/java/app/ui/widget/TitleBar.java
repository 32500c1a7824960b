/*
 * Wraps a title bar layout by finding a Toolbar with left, title and right TextViews in the given
 * view. It installs the Toolbar as the activity's support action bar with the built-in title
 * hidden, so text shows only through these views. Most setters treat 0 as "not set" for resource
 * ids and skip null or empty strings, so a caller can change one part without clearing the others.
 * The composite setters apply texts first and icons last, and the left icon defaults to a fixed
 * mipmap whose default action finishes the activity. If the view has no toolbar, the constructor
 * stops early and every field stays null.
 */
package app.ui.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;

import app.util3.AppUtils;
import app.util3.StatusBarUtil;

public class TitleBar {
    public AppCompatActivity activity;
    public Toolbar toolbar;
    public TextView tv_left;
    public TextView tv_title;
    public TextView tv_right;

    public TitleBar(AppCompatActivity appCompatActivity, View view) {
        toolbar = view.findViewById(R.id.toolbar);
        // Without R.id.toolbar every field, the activity included, stays null; setupToolbar is the
        // only method that checks for this.
        if (toolbar == null) return;
        tv_left = view.findViewById(R.id.tv_left);
        tv_title = view.findViewById(R.id.tv_title);
        tv_right = view.findViewById(R.id.tv_right);

        this.activity = appCompatActivity;
        // getSupportActionBar is non-null only after setSupportActionBar, so the title display can
        // be turned off only after this call. Turning it off keeps the activity label from showing
        // beside tv_title.
        appCompatActivity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void setBackgroundRes(int res) {
        // Takes a drawable resource id; unlike most setters here, 0 goes straight to the toolbar,
        // where it removes the background.
        toolbar.setBackgroundResource(res);
    }

    public void setTextColors(int titleBg, int titleColor, int leftColor, int rightColor) {
        // Each argument is a colour resource id resolved through the activity, and 0 leaves that
        // part unchanged.
        if (titleBg != 0) toolbar.setBackgroundColor(ContextCompat.getColor(activity, titleBg));
        if (titleColor != 0) tv_title.setTextColor(ContextCompat.getColor(activity, titleColor));
        if (leftColor != 0) tv_left.setTextColor(ContextCompat.getColor(activity, leftColor));
        if (rightColor != 0) tv_right.setTextColor(ContextCompat.getColor(activity, rightColor));
    }

    public void setLeftIcon(boolean showIcon,
                            int iconId,
                            int textPaddingId,
                            View.OnClickListener onClickListener) {
        // With showIcon false nothing changes, not even the click listener.
        if (showIcon) {
            // 0 falls back to the default left icon.
            if (iconId == 0) iconId = R.mipmap.aw_lb;
            Drawable icon = ContextCompat.getDrawable(activity, iconId);
            if (icon != null) {
                // setCompoundDrawables draws a drawable at its current bounds, so the bounds are
                // set to the minimum size first.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                tv_left.setCompoundDrawables(icon, null, null, null);
                if (textPaddingId != 0) {
                    // textPaddingId is a dimension resource id, converted to pixels for the gap
                    // between icon and text.
                    tv_left.setCompoundDrawablePadding(activity.getResources().getDimensionPixelSize(textPaddingId));
                }
            }
            if (onClickListener != null) {
                tv_left.setOnClickListener(onClickListener);
            } else {
                // A null listener makes the left view close the activity.
                tv_left.setOnClickListener(view -> activity.finish());
            }
        }
    }

    public void setLeftText(String leftText, View.OnClickListener onClickListener) {
        // Empty title and right text are skipped by setTexts, so only the left text changes, and a
        // null or empty leftText keeps the old one.
        setTexts("", leftText, "");
        Drawable icon = ContextCompat.getDrawable(activity, R.mipmap.aw_lb);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            tv_left.setCompoundDrawables(icon, null, null, null);
        }
        // The listener is set as given, so null replaces any earlier one.
        tv_left.setOnClickListener(onClickListener);
    }

    public void setupToolbar() {
        if (toolbar != null) {
            // Uses the StatusBarUtil from app.util3, not the one in app.market.
            StatusBarUtil.expandHeightAndPadTop(activity, toolbar);
        }
    }

    public void setRightIcon(int iconId,
                             int textPaddingId,
                             View.OnClickListener onClickListener) {
        // With iconId 0 both the icon and the listener are skipped.
        if (iconId != 0) {
            Drawable icon = ContextCompat.getDrawable(activity, iconId);
            if (icon != null) {
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                // The icon goes to the right of tv_right's text.
                tv_right.setCompoundDrawables(null, null, icon, null);
                if (textPaddingId != 0) {
                    tv_right.setCompoundDrawablePadding(activity.getResources().getDimensionPixelSize(textPaddingId));
                }
            }
            if (onClickListener != null) {
                tv_right.setOnClickListener(onClickListener);
            }
        }
    }

    public void setRightText(String rightText, View.OnClickListener onClickListener) {
        // Empty text keeps the current right text and a null listener keeps the current listener,
        // so each part can be changed alone.
        if (!TextUtils.isEmpty(rightText)) {
            tv_right.setText(rightText);
        }
        if (onClickListener != null) {
            tv_right.setOnClickListener(onClickListener);
        }
    }

    public void setRightPadding(int left, int top, int right, int bottom) {
        tv_right.setPadding(left, top, right, bottom);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) tv_title.setText(title);
    }

    public void setTexts(String title, String leftText, String rightText) {
        // Null or empty strings are skipped, which lets callers pass "" for a view they want to
        // keep.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(rightText)) {
            tv_right.setText(rightText);
        }

        if (!TextUtils.isEmpty(leftText)) {
            tv_left.setText(leftText);
        }
    }

    public void setTextSizes(int left, int middle, int right) {
        // Each size goes through AppUtils.toTextSize, and 0 skips that view.
        if (left != 0) tv_left.setTextSize(AppUtils.toTextSize(activity, left));
        if (middle != 0) tv_title.setTextSize(AppUtils.toTextSize(activity, middle));
        if (right != 0) tv_right.setTextSize(AppUtils.toTextSize(activity, right));
    }

    public void setStyleWithIcons(@DrawableRes int leftImage, @DrawableRes int rightImage,
                                  @ColorRes int barColor, @ColorRes int textColor,
                                  String title, View.OnClickListener onClickListener) {
        setTexts(title, "", "");
        // The listener goes to tv_right here and again through setRightIcon when rightImage is
        // set. The left icon always gets the default finish-activity action.
        if (onClickListener != null) tv_right.setOnClickListener(onClickListener);
        if (textColor != 0) tv_title.setTextColor(ContextCompat.getColor(activity, textColor));
        if (barColor != 0) toolbar.setBackgroundColor(ContextCompat.getColor(activity, barColor));

        if (leftImage != 0) setLeftIcon(true, leftImage, 0, null);
        if (rightImage != 0) setRightIcon(rightImage, 0, onClickListener);
    }

    public void setStyleWithRightText(boolean hasLeft, @DrawableRes int leftImage,
                                      @ColorRes int barColor, @ColorRes int textColor,
                                      String title, String rightText, View.OnClickListener onClickListener) {
        setTexts(title, "", rightText);
        // A null listener leaves tv_right's existing listener.
        if (onClickListener != null) tv_right.setOnClickListener(onClickListener);
        if (textColor != 0) {
            // One colour serves both title and right text, and the left text colour is left as is.
            int color = ContextCompat.getColor(activity, textColor);
            tv_title.setTextColor(color);
            tv_right.setTextColor(color);
        }
        if (barColor != 0) toolbar.setBackgroundColor(ContextCompat.getColor(activity, barColor));
        // With leftImage 0 the default icon is used, and the left view always finishes the
        // activity.
        if (hasLeft) setLeftIcon(true, leftImage, 0, null);
    }

    public void setTitleWithBack(boolean hasLeft, String title) {
        setTexts(title, "", "");
        // hasLeft adds the default icon with the finish-activity action.
        if (hasLeft) setLeftIcon(true, 0, 0, null);
    }

    public void setTitleWithRightIcon(boolean hasLeft, String title, @DrawableRes int rightImage, View.OnClickListener onClickListener) {
        setTitle(title);
        if (hasLeft) setLeftIcon(true, 0, 0, null);
        // Called even when rightImage is 0, in which case setRightIcon changes nothing.
        setRightIcon(rightImage, 0, onClickListener);
    }

    public void setTitleWithRightText(boolean hasLeft, String title, String rightText, View.OnClickListener onClickListener) {
        setTitle(title);
        if (hasLeft) setLeftIcon(true, 0, 0, null);
        // Right text is applied only together with a non-null listener, so with a null listener
        // rightText is ignored too.
        if (onClickListener != null) setRightText(rightText, onClickListener);
    }

    public void setupAll(boolean hasLeft,
                         String title, String leftText, String rightText,
                         @ColorRes int barColor, @ColorRes int titleColor,
                         @ColorRes int leftTextColor, @ColorRes int rightTextColor,
                         int leftTextSize, int titleSize, int rightTextSize,
                         @DrawableRes int leftIcon, @DrawableRes int rightIcon,
                         View.OnClickListener leftListener, View.OnClickListener rightListener,
                         int leftPadding, int rightPadding) {
        // Applies texts, colours, sizes, the right icon and then the left icon. leftPadding and
        // rightPadding are dimension resource ids for the icon-text gap. With hasLeft true, a null
        // leftListener makes the left view finish the activity.
        setTexts(title, leftText, rightText);
        setTextColors(barColor, titleColor, leftTextColor, rightTextColor);
        setTextSizes(leftTextSize, titleSize, rightTextSize);
        setRightIcon(rightIcon, rightPadding, rightListener);
        setLeftIcon(hasLeft, leftIcon, leftPadding, leftListener);
    }

    public void setBackgroundColor(@ColorRes int color) {
        // The colour resource id is resolved with the toolbar's context. 0 is not skipped here and
        // is not a valid colour resource, so ContextCompat.getColor throws.
        toolbar.setBackgroundColor(ContextCompat.getColor(toolbar.getContext(), color));
    }

    public void setVisibility(int type) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        toolbar.setVisibility(type);
    }

    public void setHeight(@DimenRes int dimenRes) {
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // Converts the dimension resource to pixels; setting the params again makes the toolbar
        // lay out at the new height.
        params.height = activity.getResources().getDimensionPixelSize(dimenRes);
        toolbar.setLayoutParams(params);
    }
}
