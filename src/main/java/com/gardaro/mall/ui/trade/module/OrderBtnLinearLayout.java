/*
 * A button bar that switches three price/position buttons between a coloured, enabled buy look and
 * a grey, disabled sell look, and shows a close-time notice in sell mode. It also shows a rise or
 * fall counter. The inner views are looked up in onFinishInflate. The close notice views come from
 * another root through setFinishInCLose, which must run before updateState or resetState because
 * both paths touch closeRootView. The toBuy and toSell flags let updateState skip restyling when
 * the mode has not changed.
 */
package com.gardaro.mall.ui.trade.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.widget.AutoTextView;
import com.gardaro.mall.widget.RefreshView;

public class OrderBtnLinearLayout extends LinearLayout {
    public View closeRootView;
    public RefreshView closeTimeView;
    /**
     * Only read in this class. While it is false, entering sell mode shows the close panel and
     * fills in its text.
     */
    public boolean close;

    public RefreshView currentTipView;
    public RefreshView settlementTipView;
    public RefreshView posAwView;
    public RefreshView currentView;
    public RefreshView settlementView;
    public RefreshView posView;

    public View currentLayout;
    public View settlementLayout;
    public View posLayout;

    /**
     * Both flags start false, so the first updateState call always restyles. After that, exactly
     * one of toBuy and toSell is true.
     */
    public boolean toBuy;
    public boolean toSell;

    public AutoTextView roseView, fallView;

    /**
     * These resource helpers resolve against this view's context and are used by updateState for
     * colours, backgrounds and the close text format.
     */
    public int getColor(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    public int getDimenPixelSize(int res) {
        return getResources().getDimensionPixelSize(res);
    }

    public Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(getContext(), res);
    }

    public String getStringRes(int res) {
        return getContext().getString(res);
    }

    public OrderBtnLinearLayout(Context context) {
        super(context);
    }

    public void resetState() {
        // Forces buy mode, which hides the close panel. An empty id and time are passed because
        // buy mode never reads them.
        updateState(true, false, "", "");
    }

    /**
     * Restyles the buttons only when the mode actually flips. Repeated calls in the same mode only
     * refresh the close text.
     */
    public void updateState(boolean toBuy, boolean showCloseBtn, String productId, String timeString) {
        if (toBuy) {
            if (!this.toBuy) {
                this.toBuy = true;
                toSell = false;
                currentLayout.setEnabled(true);
                settlementLayout.setEnabled(true);
                posLayout.setEnabled(true);

                currentLayout.setBackground(getDrawable(R.drawable.br1_fc4e50));
                currentTipView.setTextColor(getColor(R.color.color_FFFFFF));
                currentView.setTextColor(getColor(R.color.color_99FFFFFF));
                currentTipView.setDrawableLeft(R.mipmap.zdw_up);

                settlementLayout.setBackground(getDrawable(R.drawable.br1_27a69a));
                settlementTipView.setTextColor(getColor(R.color.color_FFFFFF));
                settlementView.setTextColor(getColor(R.color.color_99FFFFFF));
                settlementTipView.setDrawableLeft(R.mipmap.zdw_down);

                posAwView.setTextColor(getColor(R.color.color_1B1B1B));
                posView.setTextColor(getColor(R.color.color_991B1B1B));

                closeRootView.setVisibility(GONE);
            }
        } else {
            // This refresh applies only to the close text of a panel that is already visible. For
            // example, a second call updateState(false, true, "X", "10:00") reaches here and
            // rewrites the text, while the block below is skipped because toSell is already true.
            if (showCloseBtn) {
                if (!close && closeRootView.getVisibility() == VISIBLE) {
                    if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(timeString)) {
                        closeTimeView.setText(String.format(getStringRes(R.string.close_time_tip1), productId, timeString));
                    } else {
                        closeTimeView.setText("");
                    }
                }
            }
            // This is the first entry into sell mode. The panel is shown whatever showCloseBtn
            // says, as long as close is false.
            if (!toSell) {
                this.toBuy = false;
                toSell = true;
                currentLayout.setEnabled(false);
                settlementLayout.setEnabled(false);
                posLayout.setEnabled(false);

                currentLayout.setBackground(getDrawable(R.drawable.br1_f5f6f9));
                currentTipView.setTextColor(getColor(R.color.color_727272));
                currentView.setTextColor(getColor(R.color.color_99727272));
                currentTipView.setDrawableLeft(R.mipmap.zdw_upg);

                settlementLayout.setBackground(getDrawable(R.drawable.br1_f5f6f9));
                settlementTipView.setTextColor(getColor(R.color.color_727272));
                settlementView.setTextColor(getColor(R.color.color_99727272));
                settlementTipView.setDrawableLeft(R.mipmap.zdw_downg);

                posAwView.setTextColor(getColor(R.color.color_727272));
                posView.setTextColor(getColor(R.color.color_99727272));

                if (!close) {
                    closeRootView.setVisibility(VISIBLE);
                    // Both the id and the time must be non-empty for the formatted tip. Otherwise
                    // the text is blanked so a stale tip does not linger.
                    if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(timeString)) {
                        closeTimeView.setText(String.format(getStringRes(R.string.close_time_tip1), productId, timeString));
                    } else {
                        closeTimeView.setText("");
                    }
                }
            }
        }
    }

    /**
     * Rose takes priority over fall. Both are prefixed with "+", and when neither is above zero
     * both are hidden. For example, rose=0 and fall=3 shows only fallView with "+3". INVISIBLE
     * keeps the counter's space in the layout.
     */
    public void updateRoseFall(int rose, int fall) {
        if (rose > 0) {
            roseView.setVisibility(VISIBLE);
            fallView.setVisibility(INVISIBLE);
            roseView.showText("+" + rose);
        } else if (fall > 0) {
            roseView.setVisibility(INVISIBLE);
            fallView.setVisibility(VISIBLE);
            fallView.showText("+" + fall);
        } else {
            roseView.setVisibility(INVISIBLE);
            fallView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        currentLayout = findViewById(R.id.top_ll_current);
        currentTipView = findViewById(R.id.top_current_tip);
        currentView = findViewById(R.id.top_current);
        settlementLayout = findViewById(R.id.top_ll_settlement);
        settlementTipView = findViewById(R.id.top_settlement_tip);
        settlementView = findViewById(R.id.top_settlement);
        posLayout = findViewById(R.id.top_ll_pos);
        posAwView = findViewById(R.id.top_pos_aw);
        posView = findViewById(R.id.top_pos);
        roseView = findViewById(R.id.top_rose);
        fallView = findViewById(R.id.top_fall);
        // In audit mode the whole button container is hidden, although the views are still looked
        // up and styled.
        boolean showTop = !App.getInstance().auditMode;
        findViewById(R.id.ll_order_btn).setVisibility(showTop ? VISIBLE : GONE);
    }

    /**
     * The close panel sits outside this layout, so it is found in the supplied root rather than in
     * onFinishInflate.
     */
    public void setFinishInCLose(View rootView) {
        closeRootView = rootView.findViewById(R.id.top_close_root);
        closeTimeView = rootView.findViewById(R.id.top_close_time);
    }

    public OrderBtnLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderBtnLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
