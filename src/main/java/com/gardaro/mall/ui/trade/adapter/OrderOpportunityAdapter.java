/*
 * Binds opportunity rows from item_order_opportunity, showing time, name and title text on each
 * row.
 */
package com.gardaro.mall.ui.trade.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.other.OpportunityBean;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

public class OrderOpportunityAdapter extends BaseQuickAdapter<OpportunityBean, BaseViewHolder> {

    public OrderOpportunityAdapter() {
        super(R.layout.item_order_opportunity);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OpportunityBean item) {
        RefreshView date = (RefreshView) holder.getView(R.id.tv_date);
        // The date label appears only on rows whose mTitle is true. Other rows set it GONE so a
        // reused row does not keep an earlier date.
        if (item.mTitle) {
            date.setVisibility(View.VISIBLE);
            date.setText(item.mDate);
        } else {
            date.setVisibility(View.GONE);
        }
        holder.addTextNull(R.id.tv_time, item.mTime);
        holder.addTextNull(R.id.tv_name, item.mName);
        holder.addTextNull(R.id.tv_content, item.title);
    }
}
