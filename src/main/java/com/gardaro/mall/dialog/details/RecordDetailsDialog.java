/*
 * Shows one trading record's details in a dialog anchored to the bottom of the screen. onCreate
 * inflates the layout, sizes the window and looks up every view into the public fields. bindRecord
 * then shows the dialog and fills those fields from a RecordHistoryBean. It also keeps the
 * record's order number, which onClick sends with the close-contract page. bindRecord must run
 * after the dialog is created, and it calls show() first so that the fields are set.
 */
package com.gardaro.mall.dialog.details;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.RefreshView;

import app.image2.AppConstants;

import app.util3.DecimalUtil;

public class RecordDetailsDialog extends Dialog implements View.OnClickListener {
    public RefreshView stateView, nameView, priceView, lotView, orderPriceView, closePriceView, feeView,
            moneyView, upChgView, downChgView, orderNumberView, orderTimeView, closeTimeView,
            purchaseTypeView, closeTypeView;
    public View closeContractButton, createContractButton, closePriceLayout, closeTimeLayout, closeTypeLayout;
    /**
     * Saved by bindRecord so that the close-contract click can pass it to WebActivity as the
     * "orderNum" extra; it stays null until a record is bound.
     */
    public String orderNum;

    public RecordDetailsDialog(@NonNull Context context) {
        super(context, R.style.bottom_theme);
    }

    private String getStringById(int id) {
        return getContext().getString(id);
    }

    private int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * activity == 0 shows both contract buttons, and any other value hides them; the remaining
     * fields are copied from record as text.
     */
    public void bindRecord(int activity, RecordHistoryBean record) {
        this.orderNum = record.orderNum;
        // Must come before any setter below: Dialog runs onCreate on its first show(), and only
        // onCreate assigns the view fields, so touching them earlier on a new dialog would
        // dereference null.
        show();
        if (activity == 0) {
            createContractButton.setVisibility(View.VISIBLE);
            closeContractButton.setVisibility(View.VISIBLE);
        } else {
            createContractButton.setVisibility(View.GONE);
            closeContractButton.setVisibility(View.GONE);
        }
        // Only direction 2 gets the first label and color; every other direction value, including
        // unexpected ones, falls to the second pair.
        if (record.direction == 2) {
            stateView.setText("现价订购");
            stateView.setTextColor(getColor(R.color.color_FC4E50));
        } else {
            stateView.setText("结算价订购");
            stateView.setTextColor(getColor(R.color.color_27A69A));
        }
        nameView.setText(record.productName);
        priceView.setText(record.amount);
        lotView.setText("x" + record.number);
        orderPriceView.setText(record.createPrice);
        closePriceView.setText(record.closePrice);
        feeView.setText(record.fee);
        // The total is not a field of the record: it is computed from amount and number with a
        // scale of 2 through DecimalUtil, then passed through trimTrailingZeros before display.
        moneyView.setText(DecimalUtil.trimTrailingZeros(DecimalUtil.multiplyScaledDown(record.amount, record.number, 2)));
        upChgView.setText(record.topRatio + "%");
        downChgView.setText(record.bottomRatio + "%");
        orderNumberView.setText(record.orderNum);
        orderTimeView.setText(record.mCreateTime);
        closeTimeView.setText(record.mCloseTime);
        // couponFlag 1 selects the first purchase-type label and any other value the second.
        purchaseTypeView.setText(record.couponFlag == 1 ? "原石券订购" : "原石订购");
        closeTypeView.setText(record.mOrderType);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the back area and the confirm button only close the dialog.
        if (id == R.id.ll_back || id == R.id.tv_confirm) {
            dismiss();
        } else if (id == R.id.tv_create_contract) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("title", getStringById(R.string.place_contract));
            intent.putExtra("url", AppConstants.placeContractUrl);
            getContext().startActivity(intent);
        } else if (id == R.id.tv_close_contract) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("title", getStringById(R.string.close_contract));
            intent.putExtra("url", AppConstants.closeContractUrl);
            intent.putExtra("orderNum", orderNum);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_details);
        // Full width, content height and bottom gravity make the dialog span the screen's width
        // and sit at its bottom edge.
        Window window = this.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
        stateView = findViewById(R.id.tv_state);
        nameView = findViewById(R.id.tv_name);
        priceView = findViewById(R.id.tv_price);
        lotView = findViewById(R.id.tv_lot);
        closeContractButton = findViewById(R.id.tv_close_contract);
        createContractButton = findViewById(R.id.tv_create_contract);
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
        // Only these four views get this dialog as their listener, so onClick's branches cover
        // every click it can receive.
        createContractButton.setOnClickListener(this);
        closeContractButton.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }
}
