/*
 * Binds one CapitalRecordBean to an item row. The type given at construction picks deposit styling
 * (0) or withdrawal styling (any other value), and the record's numeric status picks the state
 * text color.
 */
package com.gardaro.mall.ui.capital.detail;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.capital.CapitalRecordBean;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

public class CapitalDetailAdapter extends BaseQuickAdapter<CapitalRecordBean, BaseViewHolder> {

    /**
     * 0 gives deposit styling; any other value gives withdrawal styling.
     */
    public int type;

    public CapitalDetailAdapter(int type) {
        super(R.layout.item_capital_detail);

        this.type = type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CapitalRecordBean item) {
        helper.addTextNull(R.id.tv_time, item.mCreateTime);
        helper.addTextNull(R.id.tv_money, item.amount + "克");
        helper.addTextNull(R.id.tv_name, item.mTitle);

        RefreshView stateView = helper.getView(R.id.tv_state);
        // The state label shows the text from mStatus, while its color comes from the numeric
        // status field.
        stateView.setText(item.mStatus);

        RefreshView tipView = helper.getView(R.id.tv_tip);
        if (type == 0) {
            tipView.setBackgroundResource(R.drawable.ovl_0a50f9);
            tipView.setText(mContext.getString(R.string.deposit_h));
            // Deposits: status 1 is shown in color_27A69A, 2 in color_FC4E50, and any other value
            // in color_FFB500.
            if (item.status == 1) {
                stateView.setTextColor(ContextCompat.getColor(mContext, R.color.color_27A69A));
            } else if (item.status == 2) {
                stateView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FC4E50));
            } else {
                stateView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFB500));
            }
        } else {
            tipView.setBackgroundResource(R.drawable.ovl_618a9f);
            tipView.setText(mContext.getString(R.string.withdraw_h));
            // Withdrawals: statuses 2 and 3 share color_FC4E50, and any status other than 1, 2 or
            // 3 falls through to color_FFB500.
            if (item.status == 1) {
                stateView.setTextColor(ContextCompat.getColor(mContext, R.color.color_27A69A));
            } else if (item.status == 2) {
                stateView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FC4E50));
            } else if (item.status == 3) {
                stateView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FC4E50));
            } else {
                stateView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFB500));
            }
        }
    }
}
