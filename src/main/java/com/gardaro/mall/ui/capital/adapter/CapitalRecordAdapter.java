/*
 * BaseQuickAdapter that binds each RecordHistoryBean into an item_capital_record row. convert
 * writes the time, name, amount and quantity text. It colors the profit by the sign of the parsed
 * plAmount and colors the state label by direction. The lower section is shown only when orderFlag
 * is neither 1 nor 2. Taps on order_detail and order_dio are registered with addOnClickListener,
 * so the host handles them and the adapter does not.
 */
package com.gardaro.mall.ui.capital.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import app.util3.DecimalUtil;

public class CapitalRecordAdapter extends BaseQuickAdapter<RecordHistoryBean, BaseViewHolder> {

    public CapitalRecordAdapter() {
        super(R.layout.item_capital_record);
    }

    /**
     * mContext comes from the base adapter.
     */
    private int getColor(int color) {
        return ContextCompat.getColor(mContext, color);
    }

    private String getString(int strId) {
        return mContext.getString(strId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RecordHistoryBean item) {
        helper.addTextNull(R.id.tv_time_md, item.mCloseTimeMD);
        helper.addTextNull(R.id.tv_time_hm, item.mCloseTimeHM);
        helper.addTextNull(R.id.tv_tipName, item.productName);
        helper.addTextNull(R.id.tv_price, item.amount);
        helper.addTextNull(R.id.tv_lot, "x" + item.number);
        helper.setVisible(R.id.iv_coupon, item.couponFlag==1);
        // A plAmount that cannot be parsed counts as 0 and takes the neutral branch while still
        // showing the original string. "12.5" becomes "+12.5" in red, and "-3" stays "-3" in
        // green.
        float plAmount = DecimalUtil.parseFloatOr(item.plAmount, 0);
        if (plAmount > 0) {
            helper.addTextNull(R.id.tv_money, "+" + item.plAmount);
            helper.setTextColor(R.id.tv_money, getColor(R.color.color_FC4E50));
        } else if (plAmount < 0) {
            helper.addTextNull(R.id.tv_money, item.plAmount);
            helper.setTextColor(R.id.tv_money, getColor(R.color.color_27A69A));
        } else {
            helper.addTextNull(R.id.tv_money, item.plAmount);
            helper.setTextColor(R.id.tv_money, getColor(R.color.color_242A36));
        }

        // Direction 2 gets the first label in red; any other value gets the second label in green.
        if (item.direction == 2) {
            helper.addTextNull(R.id.tv_state, "现价订购");
            helper.setTextColor(R.id.tv_state, getColor(R.color.color_FC4E50));
        } else {
            helper.addTextNull(R.id.tv_state, "结算价订购");
            helper.setTextColor(R.id.tv_state, getColor(R.color.color_27A69A));
        }
        helper.addTextNull(R.id.tv_name, item.name);

        // Flags 1 and 2 both hide the divider and the lower block; every other value shows them.
        if (item.orderFlag == 2) {
            helper.setVisibility(R.id.v_line, false);
            helper.setVisibility(R.id.ll_dio, false);
        } else if (item.orderFlag == 1) {
            helper.setVisibility(R.id.v_line, false);
            helper.setVisibility(R.id.ll_dio, false);
        } else {
            helper.setVisibility(R.id.v_line, true);
            helper.setVisibility(R.id.ll_dio, true);
            RefreshView refreshView = (RefreshView) helper.getView(R.id.tv_dio_tip);
            // An empty score hides the tip with INVISIBLE so the block keeps its height. Otherwise
            // the score is formatted into the dio_tip17 string.
            if (TextUtils.isEmpty(item.score)) {
                refreshView.setVisibility(View.INVISIBLE);
            } else {
                refreshView.setVisibility(View.VISIBLE);
                refreshView.setText(String.format(getString(R.string.dio_tip17), item.score));
            }
        }
        helper.addOnClickListener(R.id.order_detail);
        helper.addOnClickListener(R.id.order_dio);

    }
}
