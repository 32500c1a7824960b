/*
 * Lists withdrawal card configurations, with the row at selectedPosition, which starts at 0, drawn
 * as checked. convert picks the icon from mChannel. tv_add shows the card's tail, or the add_h
 * string when there is none, and is registered with addOnClickListener so the host handles its
 * taps. getSelectedItem returns the bean at the selected index, or null when the index is out of
 * range.
 */
package com.gardaro.mall.ui.capital.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.capital.CardConfigBean;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

public class WithdrawAdapter extends BaseQuickAdapter<CardConfigBean, BaseViewHolder> {
   public int selectedPosition = 0;

    public WithdrawAdapter() {
        super(R.layout.item_withdraw);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CardConfigBean item) {
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setImageResource(R.id.iv_cb, R.mipmap.cb_snp);
        } else {
            helper.setImageResource(R.id.iv_cb, R.mipmap.cb_snn);
        }

        // mChannel 1 gets the bank icon; any other value gets the dw_alpay icon.
        helper.setImageResource(R.id.iv_img, item.mChannel == 1 ? R.mipmap.dw_bank : R.mipmap.dw_alpay);

        helper.addTextNull(R.id.tv_name, item.mNameTip);

        helper.addTextNull(R.id.tv_tip, item.mTip);

        // An empty tail falls back to the add_h string resource.
        if (TextUtils.isEmpty(item.mTail)) {
            helper.addTextNull(R.id.tv_add, mContext.getString(R.string.add_h));
        } else {
            helper.addTextNull(R.id.tv_add, item.mTail);
        }
        helper.addOnClickListener(R.id.tv_add);
    }

    public CardConfigBean getSelectedItem(){
        return getDataSize()>selectedPosition
                ? getItem(selectedPosition)
                : null;
    }
}
