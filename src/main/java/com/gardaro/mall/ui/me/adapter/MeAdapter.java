/*
 * Binds each BannerBean to an item_me row. It loads the activity image URL with the empty_z image
 * as both placeholder and error image, and shows the activity name as the title.
 */
package com.gardaro.mall.ui.me.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import app.util3.ImageLoader;

public class MeAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {

    public MeAdapter() {
        super(R.layout.item_me);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BannerBean item) {
        ImageLoader.loadUrlWithPlaceholder((ImageView) helper.getView(R.id.iv_img),
                item.activityImageUrl, R.mipmap.empty_z, R.mipmap.empty_z);
        helper.addTextNull(R.id.tv_title, item.activityName);
    }
}
