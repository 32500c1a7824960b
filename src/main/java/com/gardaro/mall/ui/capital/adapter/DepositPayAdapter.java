/*
 * Lists payment channels (ChannelBean), with one row marked as chosen through selectedPosition,
 * which starts at 0. convert draws the checked image on that row and picks the icon by matching
 * keywords in payName. getSelectedItem and getChannelId read back the choice.
 */
package com.gardaro.mall.ui.capital.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.capital.ChannelBean;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

public class DepositPayAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    /**
     * Compared with the adapter position when rows bind. Changing it does not redraw the rows on
     * its own; until they are rebound the old check marks stay.
     */
    public int selectedPosition;

    public DepositPayAdapter() {
        super(R.layout.item_deposit_pay);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ChannelBean item) {
        helper.addTextNull(R.id.tv_name, item.payName);
        helper.addTextNull(R.id.tv_tip, item.desc);

        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setImageResource(R.id.iv_cb, R.mipmap.cb_bsn);
        } else {
            helper.setImageResource(R.id.iv_cb, R.mipmap.cb_bsp);
        }
        // The first matching keyword wins, checked in the order shown. An empty name, or one with
        // no matching keyword, gets the bank icon.
        if (!TextUtils.isEmpty(item.payName)) {
            if (item.payName.contains("银联")) {
                helper.setImageResource(R.id.iv_icon, R.mipmap.dw_bank);
            } else if (item.payName.contains("支付宝")) {
                helper.setImageResource(R.id.iv_icon, R.mipmap.dw_alpay);
            } else if (item.payName.contains("微信")) {
                helper.setImageResource(R.id.iv_icon, R.mipmap.dw_wx);
            } else {
                helper.setImageResource(R.id.iv_icon, R.mipmap.dw_bank);
            }
        } else {
            helper.setImageResource(R.id.iv_icon, R.mipmap.dw_bank);
        }
    }

    /**
     * Gives the selected channel as a string, or "" when no item is selected.
     */
    public String getChannelId() {
        ChannelBean item = getSelectedItem();
        return item != null ? String.valueOf(item.channel) : "";
    }

    public ChannelBean getSelectedItem() {
        // Returns null when selectedPosition is at or past the end of the data, for example when
        // the list is empty.
        if (getDataSize() > this.selectedPosition) {
            return getItem(this.selectedPosition);
        }
        return null;
    }
}
