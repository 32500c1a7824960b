/*
 * Shows the outcome of a closed order as a bottom sheet. bindOrder copies the flag, number and
 * name from the server result, shows the sheet and fills its views. Back and confirm dismiss the
 * sheet, and the order tip routes to an in-app link. The check-order button either routes to the
 * order list when the flag is 1, or asks DioPresenter for a message. When that message arrives, it
 * opens an OrderCheckDialog and then closes this sheet.
 */
package app.trade.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.trade.PlaceOrderBean;
import com.gardaro.mall.widget.RefreshView;

import app.dialog.OrderCheckDialog;
import app.base.BaseDialog;
import app.util3.AppUtils;
import app.util3.DecimalUtil;
import app.util3.LinkRouter;
import app.util3.PreferenceUtil;

public class PlaceCloseSuccessDialog extends BaseDialog<DioPresenter> implements DioContract.DioView, View.OnClickListener {
    /**
     * Value 1 selects the check-order text and routing; any other value selects the display-order
     * text and the server request.
     */
    public int orderFlag;
    public String orderNum;
    public String orderName;
    public RefreshView nameView;
    public RefreshView quantityView;
    public RefreshView closePriceView;
    public RefreshView profitLossView;
    public RefreshView timeView;
    public RefreshView couponTipView;
    public RefreshView dioTipView;
    public RefreshView checkOrderView;
    public View couponLayout;

    public PlaceCloseSuccessDialog(@NonNull BaseActivity context) {
        super(context, R.style.bottom_theme);
    }

    @Override
    public void initData() {
    }

    /**
     * show() runs before the views are filled because the view fields are assigned in onCreate,
     * which Dialog runs on the first show.
     */
    public void bindOrder(PlaceOrderBean bean) {
        orderFlag = bean.orderFlag;
        orderNum = bean.orderNum;
        orderName = bean.name;
        show();

        nameView.setText(bean.name);
        // Unlike PlaceCloseDialog, the per-piece figure is the result of divideScaledDown on
        // amount and number at scale 2, with trailing zeros trimmed, rather than the raw amount.
        quantityView.setText(DecimalUtil.trimTrailingZeros(DecimalUtil.divideScaledDown(bean.amount, bean.number, 2)) + "克/件 x " + bean.number + "件");
        closePriceView.setText(bean.closePrice);
        timeView.setText(bean.time);

        // An unparsable plAmount is treated as 0, so it is shown as-is in the neutral color; only
        // a positive value gets a "+" prefix.
        float plAmount = DecimalUtil.parseFloatOr(bean.plAmount, 0);
        if (plAmount > 0f) {
            profitLossView.setText("+" + bean.plAmount);
            profitLossView.setTextColor(getColor(R.color.color_FC4E50));
        } else if (plAmount < 0f) {
            profitLossView.setText(bean.plAmount);
            profitLossView.setTextColor(getColor(R.color.color_27A69A));
        } else {
            profitLossView.setText(bean.plAmount);
            profitLossView.setTextColor(getColor(R.color.color_242A36));
        }

        // With flag 1 the tip is always hidden. Otherwise it appears only when score is non-empty,
        // formatted into dio_tip17.
        if (orderFlag == 1) {
            //查看订单
            checkOrderView.setText(getString(R.string.check_order));
            // INVISIBLE rather than GONE keeps the tip's space in the layout.
            dioTipView.setVisibility(View.INVISIBLE);
        } else {
            //显示订单
            checkOrderView.setText(getString(R.string.display_order));
            if (TextUtils.isEmpty(bean.score)) {
                dioTipView.setVisibility(View.INVISIBLE);
            } else {
                dioTipView.setVisibility(View.VISIBLE);
                dioTipView.setText(String.format(getString(R.string.dio_tip17), bean.score));
            }
        }
    }

    @Override
    public void initPresenter() {
        presenter = new DioPresenter();
        presenter.attachView(this);
    }

    /**
     * Reached only with a non-empty message from DioPresenter. The message goes to a new
     * OrderCheckDialog with 0 and two empty strings, and then this sheet closes.
     */
    @Override
    public void showDioMessage(String data) {
        new OrderCheckDialog(activity).showResult(0, data, "", "");
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back || v.getId() == R.id.tv_confirm) {
            dismiss();
        } else if (v.getId() == R.id.tip_order) {
            if (AppUtils.needLogin()) {
                return;
            }
            // The link is opened and the sheet is closed only when no login is needed.
            LinkRouter.routeUrl(activity, "mallTrend://mall/mall/main?page=1&smPage=0&login=false");
            dismiss();
        } else if (v.getId() == R.id.tv_check_order) {
            if (AppUtils.needLogin()) {
                return;
            }
            if (orderFlag == 1) {  //查看订单
                LinkRouter.routeUrl(activity, "mallTrend://mall/mall/main?page=2&smPage=1&login=true");
                dismiss();
            } else {//显示订单
                // This branch does not dismiss; the sheet stays open until showDioMessage runs, so
                // an error or an empty reply leaves it on screen.
                presenter.getDioShow(orderNum, orderName, PreferenceUtil.getString("user_key_nickname"));
            }
        }
    }

    @Override
    public void onCreate(Bundle options) {
        super.onCreate(options);
        setContentView(R.layout.dialog_place_close_suc);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        nameView = findViewById(R.id.tv_name);
        quantityView = findViewById(R.id.tv_quantity_tip);
        closePriceView = findViewById(R.id.tv_close_price);
        profitLossView = findViewById(R.id.tv_profit_loss);
        timeView = findViewById(R.id.tv_time);
        couponTipView = findViewById(R.id.tip_coupon);
        couponLayout = findViewById(R.id.cl_coupon);
        // The coupon area is hidden each time the dialog is created.
        couponLayout.setVisibility(View.GONE);
        checkOrderView = findViewById(R.id.tv_check_order);
        dioTipView = findViewById(R.id.tv_dio_tip);

        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tip_order).setOnClickListener(this);
        checkOrderView.setOnClickListener(this);
    }
}
