/*
 * Binds each BankBean to an item_banks row. The logo loads from bankLogoUrl, with the dw_bank
 * image as both placeholder and error image, and the bank name and code fill two text views.
 * BanksActivity reads taps back through getItem.
 */
package com.gardaro.mall.ui.capital.banks;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.capital.BankBean;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import app.util3.ImageLoader;

public class BanksSlAdapter extends BaseQuickAdapter<BankBean, BaseViewHolder> {

    public BanksSlAdapter() {
        super(R.layout.item_banks);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BankBean item) {
        AppCompatImageView imageView = helper.getView(R.id.iv_img);
        ImageLoader.loadUrlWithPlaceholder(imageView, item.bankLogoUrl, R.mipmap.dw_bank, R.mipmap.dw_bank);
        helper.addTextNull(R.id.tv_name, item.bankName);
        helper.addTextNull(R.id.tv_code, item.bankCode);
    }
}
