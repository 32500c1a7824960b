/*
 * Binds each AddressListBean to an item_address_list row, filling the area, address, name and
 * phone text views. It also registers the edit icon so taps on it reach AddressListActivity's
 * item-child click handler.
 */
package com.gardaro.mall.ui.pickup.address;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.pickup.AddressListBean;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

public class AddressListAdapter extends BaseQuickAdapter<AddressListBean, BaseViewHolder> {

    public AddressListAdapter() {
        super(R.layout.item_address_list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AddressListBean item) {
        helper.addTextNull(R.id.tv_area, item.region);
        helper.addTextNull(R.id.tv_address, item.receivingAddress);
        helper.addTextNull(R.id.tv_name, item.receivingName);
        helper.addTextNull(R.id.tv_phone, item.mReceivingMobile);
        // Registering iv_edit routes its taps to onItemChildClick, where the edit screen is opened
        // for that row.
        helper.addOnClickListener(R.id.iv_edit);
    }
}
