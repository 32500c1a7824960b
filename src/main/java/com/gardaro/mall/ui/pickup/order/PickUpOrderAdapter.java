/*
 * Adapter that binds each pickup order to an item_pickup_order row, writing order number, product
 * name, amount, count, state and pay text through addTextNull. It loads the product picture with
 * empty_z passed as both image arguments, and registers tv_pay as a child click so
 * PickUpOrderActivity.onItemChildClick receives the tap.
 */
package com.gardaro.mall.ui.pickup.order;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.pickup.PickUpOrdersBean;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import app.util3.ImageLoader;

public class PickUpOrderAdapter extends BaseQuickAdapter<PickUpOrdersBean, BaseViewHolder> {

    public PickUpOrderAdapter() {
        super(R.layout.item_pickup_order);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PickUpOrdersBean item) {
        helper.addTextNull(R.id.tv_orderNum, item.mOrderNum);
        helper.addTextNull(R.id.tv_name, item.productName);
        helper.addTextNull(R.id.tv_money, item.actualAmount);
        helper.addTextNull(R.id.tv_num, item.number);
        helper.addTextNull(R.id.tv_state, item.mState);
        helper.addTextNull(R.id.tv_pay, item.mPayText);
        ImageLoader.loadUrlWithPlaceholder((ImageView) helper.getView(R.id.iv_img), item.deliveryProductPic, R.mipmap.empty_z, R.mipmap.empty_z);

        // Without this registration the activity's child-click handler never sees the pay button.
        helper.addOnClickListener(R.id.tv_pay);//支付
    }
}
