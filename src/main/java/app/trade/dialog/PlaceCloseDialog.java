/*
 * Bottom sheet that shows one open position and lets the user confirm closing it. showPosition
 * stores the order number, shows the sheet and fills its views. Confirm sends the close request
 * through CloseOrderPresenter with that number and the stored nickname. On success the returned
 * order goes to a lazily created PlaceCloseSuccessDialog and this sheet dismisses itself. The
 * order number lives only between showPosition and dismiss, and the host must call onDestroy to
 * release both dialogs.
 */
package app.trade.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.trade.PlaceOrderBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.RefreshView;

import app.image2.AppConstants;
import app.base.BaseDialog;
import app.util3.AppUtils;
import app.util3.DecimalUtil;
import app.util3.PreferenceUtil;

public class PlaceCloseDialog extends BaseDialog<CloseOrderPresenter> implements CloseOrderContract.CloseOrderView, View.OnClickListener {
    /**
     * Set by showPosition and reset to "" by dismiss; onClick sends it with the close request and
     * passes it to the contract page.
     */
    public String orderNum;
    public RefreshView stateView;
    public RefreshView nameView;
    public RefreshView quantityTipView;
    public RefreshView orderPriceView;
    public RefreshView latestPriceView;
    public RefreshView floatPointView;
    public RefreshView profitLossView;
    /**
     * Created on the first successful close and reused afterwards, so each later success rebinds
     * the same instance.
     */
    public PlaceCloseSuccessDialog successDialog;

    public PlaceCloseDialog(@NonNull BaseActivity context) {
        super(context, R.style.bottom_theme);
    }

    @Override
    public void initData() {
    }

    /**
     * The double null check around the class lock keeps a single success dialog even when results
     * arrive repeatedly.
     */
    private PlaceCloseSuccessDialog getSuccessDialog() {
        if (successDialog == null) {
            synchronized (PlaceCloseSuccessDialog.class) {
                if (successDialog == null) {
                    successDialog = new PlaceCloseSuccessDialog(activity);
                }
            }
        }
        return successDialog;
    }

    /**
     * show() comes before fillPosition because Dialog runs onCreate on the first show, and only
     * onCreate assigns the view fields.
     */
    public void showPosition(PosBean bean) {
        orderNum = bean.orderNum;
        show();
        fillPosition(bean);
    }

    /**
     * Releases this dialog and, if it was ever created, the success dialog.
     */
    public void onDestroy() {
        releaseResources();
        BaseDialog dialog = successDialog;
        if (dialog != null) {
            dialog.releaseResources();
        }
    }

    /**
     * direction 2 gets the first label and the FC4E50 background; every other value, unknown ones
     * included, falls through to the second label.
     */
    public void fillPosition(PosBean bean) {
        if (bean.direction == 2) {
            stateView.setText("看涨");
            stateView.setBackgroundColor(getColor(R.color.color_FC4E50));
        } else {
            stateView.setText("看跌");
            stateView.setBackgroundColor(getColor(R.color.color_27A69A));
        }
        nameView.setText(bean.name + "-" + bean.deliveryName);
        // For example, amount 100 and number 2 give "100克/件 x2件".
        quantityTipView.setText(bean.amount + "克/件" + " x" + bean.number + "件");
        orderPriceView.setText(bean.createPrice);
        latestPriceView.setText(bean.last);

        // The string is parsed for its sign only, with 0 as the fallback, so unparsable text gets
        // the neutral color. A positive value such as "1.5" is shown as "+1.5", while a negative
        // one keeps its own minus sign.
        float floatPoint = DecimalUtil.parseFloatOr(bean.mFloatPoint, 0);
        if (floatPoint > 0f) {
            floatPointView.setText("+" + bean.mFloatPoint);
            floatPointView.setTextColor(getColor(R.color.color_FC4E50));
        } else if (floatPoint < 0f) {
            floatPointView.setText(bean.mFloatPoint);
            floatPointView.setTextColor(getColor(R.color.color_27A69A));
        } else {
            floatPointView.setText(bean.mFloatPoint);
            floatPointView.setTextColor(getColor(R.color.color_242A36));
        }

        // The sign is taken from the numeric mPlAmount, but the text shown is the plAmount string,
        // so both fields must agree.
        if (bean.mPlAmount > 0f) {
            profitLossView.setText("+" + bean.plAmount);
            profitLossView.setTextColor(getColor(R.color.color_FC4E50));
        } else if (bean.mPlAmount < 0f) {
            profitLossView.setText(bean.plAmount);
            profitLossView.setTextColor(getColor(R.color.color_27A69A));
        } else {
            profitLossView.setText(bean.plAmount);
            profitLossView.setTextColor(getColor(R.color.color_242A36));
        }
    }

    public String getOrderNum() {
        return orderNum;
    }

    /**
     * Clearing the number means a confirm that was not preceded by a new showPosition sends an
     * empty order number.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        orderNum = "";
    }

    @Override
    public void initPresenter() {
        presenter = new CloseOrderPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back || id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_close_contract) {
            // Opens the contract page in WebActivity with a title, the page address and the
            // current order number as extras.
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("title", getString(R.string.close_contract));
            intent.putExtra("url", AppConstants.CLOSE_CONTRACT_URL);
            intent.putExtra("orderNum", orderNum);
            launchActivity(intent);
        } else if (id == R.id.tv_confirm) {
            // When needLogin returns true, the request is skipped.
            if (AppUtils.needLogin()) {
                return;
            }
            // Loading, errors and the success hand-off all come back through the presenter's view
            // callbacks.
            presenter.getCloseOrder(orderNum, PreferenceUtil.getString("user_key_nickname"));
        }
    }

    @Override
    public void onCreate(Bundle options) {
        super.onCreate(options);
        setContentView(R.layout.dialog_place_close);

        // The window is stretched to full width, sized to its content and pinned to the bottom
        // edge; this is done after setContentView in onCreate.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        stateView = findViewById(R.id.tv_state);
        nameView = findViewById(R.id.tv_name);
        quantityTipView = findViewById(R.id.tv_quantity_tip);
        orderPriceView = findViewById(R.id.tv_order_price);
        latestPriceView = findViewById(R.id.tv_latest_price);
        floatPointView = findViewById(R.id.tv_float_point);
        profitLossView = findViewById(R.id.tv_profit_loss);

        findViewById(R.id.tv_close_contract).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    /**
     * bindOrder shows the success dialog before this sheet dismisses, and the dismiss also clears
     * orderNum.
     */
    @Override
    public void showCloseOrderResult(PlaceOrderBean data) {
        getSuccessDialog().bindOrder(data);
        dismiss();
    }
}
