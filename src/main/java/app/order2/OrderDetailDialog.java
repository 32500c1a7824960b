/*
 * Bottom-anchored dialog that shows one order's details from a PosBean. showOrder records the
 * order number, shows the dialog and then fills the text views. On first display, onCreate binds
 * those views and hides the close-related rows. Back and confirm clicks dismiss the dialog, which
 * clears the order number. The two contract buttons open WebActivity, and the close-contract one
 * also passes the current order number.
 */
package app.order2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.base.BaseDialog;
import app.image2.AppConstants;
import app.util3.DecimalUtil;
import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.RefreshView;

public class OrderDetailDialog extends BaseDialog<OrderDetailPresenter> implements OrderContract.ViewContract, View.OnClickListener {

    /**
     * Set by showOrder and reset to an empty string on dismiss. getOrderNum and the close-contract
     * intent read it.
     */
    public String orderNum;
    /**
     * These are assigned in onCreate, so they stay null until the dialog has been shown once.
     */
    public RefreshView stateView, nameView, priceView, lotView, orderPriceView, closePriceView, feeView, moneyView, upChgView, downChgView, orderNumberView,
            orderTimeView, closeTimeView, purchaseTypeView, closeTypeView;
    /**
     * These are the close-side rows and button; onCreate hides all four, and this class never
     * makes them visible again.
     */
    public View closeContractView, closePriceLayout, closeTimeLayout, closeTypeLayout;

    public OrderDetailDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    @Override
    public void initData() {
    }

    /**
     * The order matters: show() runs onCreate on first display, and onCreate looks up the views
     * that bindData writes to. Binding before show would meet null views.
     */
    public void showOrder(PosBean bean){
        this.orderNum = bean.orderNum;
        show();
        bindData(bean);
    }

    public String getOrderNum() {
        return orderNum;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss so that a later getOrderNum call or close-contract intent
        // does not carry the previous order.
        orderNum = "";
    }

    public void bindData(PosBean bean) {
        // A direction of 2 gets the current-price label and its own color; every other value falls
        // to the settlement-price label and color.
        if (bean.direction==2){
            stateView.setText("现价订购");
            stateView.setTextColor(getColor(R.color.color_FC4E50));
        }else {
            stateView.setText("结算价订购");
            stateView.setTextColor(getColor(R.color.color_27A69A));
        }
        nameView.setText(bean.deliveryName);
        priceView.setText(bean.amount);
        lotView.setText("x"+bean.number);
        orderPriceView.setText(bean.createPrice);
        feeView.setText(bean.fee);
        // The total is amount multiplied by number through DecimalUtil with scale 2, with trailing
        // zeros then trimmed for display.
        moneyView.setText(DecimalUtil.trimTrailingZeros(DecimalUtil.multiplyScaledDown(bean.amount,bean.number,2)));
        upChgView.setText(bean.topRatio+"%");
        downChgView.setText(bean.bottomRatio+"%");
        orderNumberView.setText(bean.orderNum);
        orderTimeView.setText(bean.mCreateTime);
        // A couponFlag of 1 selects the coupon purchase label; any other value shows the plain
        // purchase label.
        purchaseTypeView.setText(bean.couponFlag==1?"原石券订购":"原石订购");
    }

    @Override
    public void initPresenter() {
        (presenter = new OrderDetailPresenter()).attachView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and confirm share one case, and both simply close the dialog.
            case R.id.ll_back:
            case R.id.tv_confirm:
                dismiss();
                break;
            // Opens the placement contract page in WebActivity with title and url extras only.
            case R.id.tv_create_contract:{
                Intent contractIntent = new Intent(activity, WebActivity.class);
                contractIntent.putExtra("title", getString(R.string.place_contract));
                contractIntent.putExtra("url", AppConstants.PLACE_CONTRACT_URL);
                launchActivity(contractIntent);
            }
            break;
            case R.id.tv_close_contract:{
                Intent contractIntent = new Intent(activity, WebActivity.class);
                contractIntent.putExtra("title", getString(R.string.close_contract));
                contractIntent.putExtra("url", AppConstants.CLOSE_CONTRACT_URL);
                // Unlike the placement contract, the close contract page also receives the current
                // orderNum.
                contractIntent.putExtra("orderNum",orderNum);
                launchActivity(contractIntent);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_details);

        // The window is made full-width and content-high and pinned to the screen bottom, on top
        // of the bottom theme passed in the constructor.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);

        stateView = findViewById(R.id.tv_state);
        nameView = findViewById(R.id.tv_name);
        priceView = findViewById(R.id.tv_price);
        lotView = findViewById(R.id.tv_lot);
        closeContractView = findViewById(R.id.tv_close_contract);
        orderPriceView = findViewById(R.id.tv_order_price);
        closePriceLayout = findViewById(R.id.ll_close_price);
        closePriceView = findViewById(R.id.tv_close_price);

        feeView = findViewById(R.id.tv_fee);
        moneyView = findViewById(R.id.tv_money);
        upChgView = findViewById(R.id.tv_up_chg);
        downChgView = findViewById(R.id.tv_down_chg);
        orderNumberView = findViewById(R.id.tv_order_number);
        orderTimeView = findViewById(R.id.tv_order_time);
        closeTimeLayout = findViewById(R.id.ll_close_time);
        closeTimeView = findViewById(R.id.tv_close_time);
        purchaseTypeView = findViewById(R.id.tv_purchase_type);
        closeTypeLayout = findViewById(R.id.ll_close_type);
        closeTypeView = findViewById(R.id.tv_close_type);

        // The close price, time and type rows and the close-contract button start hidden; bindData
        // neither fills nor reveals them.
        closeContractView.setVisibility(View.GONE);
        closePriceLayout.setVisibility(View.GONE);
        closeTimeLayout.setVisibility(View.GONE);
        closeTypeLayout.setVisibility(View.GONE);

        // The create-contract button is not kept in a field, so its listener is attached straight
        // from the lookup.
        findViewById(R.id.tv_create_contract).setOnClickListener(this);
        closeContractView.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }
}
