/*
 * Supplies the item_order_web row layout for a list of strings; convert binds nothing, so each row
 * shows the layout as inflated.
 */
package com.gardaro.mall.ui.trade.adapter;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

public class OrderWebAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OrderWebAdapter() {
        super(R.layout.item_order_web);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {

    }
}
