/*
 * Shows a full-width dialog, pinned to the bottom, that summarises a placed order from a
 * PlaceOrderBean. showOrder calls show() first, so onCreate has bound the view fields before it
 * writes the order's name, direction, quantity tip, order label, open value, profit/loss and time.
 * The back and confirm views only dismiss the dialog. The check-order view routes to an in-app
 * link and then dismisses.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.trade.PlaceOrderBean;
import com.gardaro.mall.widget.RefreshView;

import app.image2.AppConstants;

import app.base.BaseDialog;

import app.util3.DecimalUtil;
import app.util3.LinkRouter;

/**
 * 下单成功弹窗
 */
public class PlaceOrderDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These view fields are bound in onCreate, so they stay null until the dialog has been shown
     * once.
     */
    public RefreshView nameText;
    public RefreshView stateText;
    public RefreshView quantityTipText;
    public RefreshView openText;
    public RefreshView profitLossText;
    public RefreshView purchaseText;
    public RefreshView timeText;

    public PlaceOrderDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    public void showOrder(PlaceOrderBean bean) {
        // This must run before the setText calls: the first show() triggers onCreate, which binds
        // the view fields, so writing text earlier would hit null views.
        show();
        nameText.setText(bean.name);

        // Only direction 2 gets the bullish text and colour; every other value, including
        // unexpected ones, falls to the bearish branch.
        if (bean.direction == 2) {
            stateText.setText(getString(R.string.bullish));
            stateText.setBackgroundColor(getColor(R.color.color_FC4E50));
        } else {
            stateText.setText(getString(R.string.bearish));
            stateText.setBackgroundColor(getColor(R.color.color_08A79A));
        }
        // DecimalUtil derives the per-piece quantity from amount, AppConstants.GRAM_RATIO and
        // number at scale 2. The tip shows that value with trailing zeros trimmed, then the piece
        // count, as grams per piece times pieces.
        String quantity =  DecimalUtil.divideChainedStrip(
                bean.amount,
                AppConstants.GRAM_RATIO,
                bean.number, 2);
        quantityTipText.setText(DecimalUtil.trimTrailingZeros(quantity) + "克/件 x " + bean.number + "件");

        // couponFlag 0 selects the plain order label; any non-zero value selects the coupon order
        // label.
        purchaseText.setText(bean.couponFlag == 0 ? "原石订购" : "原石券订购");

        openText.setText(bean.open);
        profitLossText.setText(bean.profit + "% / " + bean.loss + "%");
        timeText.setText(bean.time);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_back) {
            dismiss();

        } else if (i == R.id.tv_pl) {

        } else if (i == R.id.tv_determine) {
            dismiss();

        } else if (i == R.id.tv_check_order) {
            LinkRouter.routeUrl(activity, "mallTrend://mall/mall/main?page=2&smPage=0&login=true");
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById lookups below, or they find no
        // views.
        setContentView(R.layout.dialog_place_suc);

        final Window window = getWindow();
        // Full screen width, height sized to the content, and gravity set to the bottom edge.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        nameText = findViewById(R.id.tv_name);
        stateText = findViewById(R.id.tv_state);
        quantityTipText = findViewById(R.id.tv_quantity_tip);
        openText = findViewById(R.id.tv_open);
        profitLossText = findViewById(R.id.tv_pl);
        purchaseText = findViewById(R.id.tv_purchase);
        timeText = findViewById(R.id.tv_time);

        findViewById(R.id.ll_back).setOnClickListener(this);
        profitLossText.setOnClickListener(this);
        findViewById(R.id.tv_determine).setOnClickListener(this);
        findViewById(R.id.tv_check_order).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
}
