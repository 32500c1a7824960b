/*
 * Bottom-sheet dialog where the user picks a payment channel and pays a pick-up, delivery or
 * retail order. Either setter stores the order data and asks the presenter for channels, and the
 * dialog shows itself only when a non-empty list arrives. Confirming opens a hint dialog. From
 * there the stored pick-up number is paid directly, or an order or retail code is submitted first
 * and its returned number comes back through onDeliveryPayResult or onRetailPayResult. Channel 1
 * then leads to a bank-account screen and any other channel to a web payment page, and the dialog
 * dismisses itself after either result.
 */
package app.capital.deposit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.capital.BankAccountBean;
import com.gardaro.mall.bean.capital.ChannelBean;
import com.gardaro.mall.bean.capital.DepositBean;
import com.gardaro.mall.dialog.other.AppHintDialog;
import com.gardaro.mall.ui.capital.adapter.DepositPayAdapter;
import com.gardaro.mall.ui.capital.deposit.DepositBankActivity;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;

import java.util.List;

import app.base.BaseDialog;
import app.util3.AppUtils;

public class DepositPickUpDialog extends BaseDialog<DepositPickUpPresenter> implements DepositContract.View2, View.OnClickListener {

    public RefreshView refreshView;
    public DepositPayAdapter payAdapter;
    /**
     * Set only by setPickUpInfo; when retailCode and orderCode are both empty, this is the number
     * paid on confirm.
     */
    public String pickUpOrderNum;
    public String cardCode;
    public String phoneNo;
    public String businessType;
    public String chargeAmount;
    public String orderCode;
    /**
     * retailCode and orderCode are set only by setOrderInfo; on confirm orderCode is checked
     * first, then retailCode, to pick the submit request.
     */
    public String retailCode;
    public String shopCode;
    public String storeCode;
    /**
     * Created on the first confirm tap and reused for later taps.
     */
    public AppHintDialog confirmDialog;

    public DepositPickUpDialog(@NonNull BaseActivity context) {
        super(context, R.style.bottom_theme);
    }

    /**
     * Needs presenter already set by initPresenter. retailCode and orderCode keep their earlier
     * values, so on a fresh dialog they stay null and confirm takes the direct-pay branch.
     */
    public void setPickUpInfo(String chargeAmount, String pickUpOrderNum, String businessType) {
        this.chargeAmount = chargeAmount;
        this.pickUpOrderNum = pickUpOrderNum;
        this.businessType = businessType;
        presenter.loadChannels();
    }

    /**
     * Leaves pickUpOrderNum and businessType unchanged; the number paid later comes back from the
     * submit request instead.
     */
    public void setOrderInfo(String retailCode, String orderCode, String shopCode, String storeCode, String cardCode, String phoneNo, String chargeAmount) {
        this.retailCode = retailCode;
        this.orderCode = orderCode;
        this.shopCode = shopCode;
        this.storeCode = storeCode;
        this.cardCode = cardCode;
        this.phoneNo = phoneNo;
        this.chargeAmount = chargeAmount;
        presenter.loadChannels();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onPayItemSelected(BaseQuickAdapter adapter, View view, int position) {
        // Redraws only on a real change: tapping position 2 while 2 is already selected does
        // nothing.
        if (payAdapter.selectedPosition != position) {
            payAdapter.selectedPosition = position;
            payAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pick_up_order);
        // Stretches the window to full width, wraps its height and pins it to the bottom of the
        // screen.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        refreshView = findViewById(R.id.tv_money);

        RecyclerView rvPay = findViewById(R.id.rv_pay);
        rvPay.setLayoutManager(new LinearLayoutManager(context));
        payAdapter = new DepositPayAdapter();
        rvPay.setAdapter(payAdapter);
        payAdapter.setOnItemClickListener(this::onPayItemSelected);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        presenter = new DepositPickUpPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_cancel) {
            dismiss();
        } else if (viewId == R.id.tv_confirm) {
            ChannelBean channelBean = payAdapter.getSelectedItem();
            // The pay callbacks read the selected channel, so the payment flow starts only once
            // one is chosen.
            if (channelBean == null) {
                return;
            }

            if (AppUtils.isFastClick()) {
                return;
            }

            if (confirmDialog == null) {
                confirmDialog = new AppHintDialog(context);
            }

            // The first argument is 0 when retailCode is empty and -1 otherwise; the second
            // listener is null, and the given listener runs the payment.
            confirmDialog.showWithListeners(TextUtils.isEmpty(retailCode) ? 0 : -1, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both codes empty means setPickUpInfo set up the dialog, so the stored
                    // pick-up number is paid with failed true, which the presenter takes as its
                    // showLoading flag.
                    if (TextUtils.isEmpty(retailCode) && TextUtils.isEmpty(orderCode)) {
                        // A listed order of type "1" (exchange) is paid as RETAIL, others as
                        // DELIVERY.
                        if (TextUtils.equals("1", businessType)) onRetailPayResult(true, pickUpOrderNum);
                        else onDeliveryPayResult(true, pickUpOrderNum);
                    } else if (!TextUtils.isEmpty(orderCode)) {
                        // Sends the stored coupon flag and coupon id. Success continues in
                        // onDeliveryPayResult or onRetailPayResult.
                        presenter.getPickUpOrder(orderCode, shopCode, storeCode, cardCode, phoneNo);
                    } else {
                        // Reached only when retailCode is set and orderCode is empty; cardCode and
                        // phoneNo again fill the request's last two parameters.
                        presenter.getPickUpRetail(retailCode, shopCode, storeCode, cardCode, phoneNo);
                    }
                    // Closes the hint right after the request starts; results arrive later through
                    // the view callbacks.
                    confirmDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void showChannels(List<ChannelBean> list) {
        // A null or empty list, which the presenter also sends after an error, shows a
        // no-payment-method toast and leaves the dialog hidden.
        if (list == null || list.size() <= 0) {
            showToast("暂无支付方式");
            return;
        }
        // show() comes first because Dialog.show runs onCreate on first display, and onCreate
        // assigns refreshView and payAdapter used just below.
        show();

        refreshView.setText(chargeAmount);
        payAdapter.notifyDataChanged(true, list);
    }

    @Override
    public void showPayWebPage(DepositBean bean) {
        // A null bean comes from a failed request, so the dialog only closes.
        if (bean != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", "提货");
            intent.putExtra("url", bean.payUrl);
            intent.putExtra("builderPar", false);
            launchActivity(intent);
        }
        dismiss();
    }

    @Override
    public void onDeliveryPayResult(boolean failed, String orderNum) {
        // failed is forwarded as the presenter's showLoading flag. It is true from the direct-pay
        // branch and false after a submit request, which has already put up the loading view.
        ChannelBean channelBean = payAdapter.getSelectedItem();

        // Channel 1 goes through the bank-account request. Every other channel requests a payment
        // whose page opens in showPayWebPage, with empty card, auth, shop and store codes and
        // orderNum as the order code.
        if (channelBean.channel == 1) {
            presenter.getDepositBank2(failed, orderNum, channelBean.payCode, "DELIVERY");
        } else {
            presenter.getDepositPickUp2(failed, channelBean.payCode, channelBean.channel, chargeAmount, "DELIVERY", "", "", "", "", orderNum);
        }
    }

    @Override
    public void onRetailPayResult(boolean failed, String orderNum) {
        ChannelBean channelBean = payAdapter.getSelectedItem();
        // Same split as onDeliveryPayResult, with the RETAIL business type.
        if (channelBean.channel == 1) {
            presenter.getDepositBank2(failed, orderNum, channelBean.payCode, "RETAIL");
        } else {
            presenter.getDepositPickUp2(failed, channelBean.payCode, channelBean.channel, chargeAmount, "RETAIL", "", "", "", "", orderNum);
        }
    }

    @Override
    public void onDepositBankResult(boolean hasWeb2, BankAccountBean bean, String pickUpOrderNum, String businessType) {
        // The bank screen opens only when the bank request succeeded and an order number is
        // present; in every case the dialog is then dismissed.
        if (!hasWeb2 && !TextUtils.isEmpty(pickUpOrderNum)) {
            ChannelBean channelBean = payAdapter.getSelectedItem();
            Intent intent = new Intent(context, DepositBankActivity.class);
            intent.putExtra("payCode", channelBean.payCode);
            intent.putExtra("pickUpOrderNum", pickUpOrderNum);
            intent.putExtra("businessType", businessType);
            intent.putExtra("chargeAmount", chargeAmount);
            // The account bean is attached only when the request returned one.
            if (bean != null) {
                intent.putExtra("bean", bean);
            }
            launchActivity(intent);
        }
        dismiss();
    }
}
