/*
 * Inflates item_home_profit once per BannerBean and leaves each row as inflated.
 */
package com.gardaro.mall.ui.home.adapter;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

public class ProfitPlazaAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {

    public ProfitPlazaAdapter() {
        super(R.layout.item_home_profit);
    }

    /**
     * No field of item is read here, so every row looks the same whatever bean it holds.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, BannerBean item) {

    }

}
