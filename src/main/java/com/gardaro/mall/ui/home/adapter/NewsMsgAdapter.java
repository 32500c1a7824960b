/*
 * Binds NewsListBean entries into item_home_news_list with a title, a time and a thumbnail image.
 */
package com.gardaro.mall.ui.home.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.other.NewsListBean;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import app.util3.ImageLoader;

public class NewsMsgAdapter extends BaseQuickAdapter<NewsListBean, BaseViewHolder> {

    public NewsMsgAdapter() {
        super(R.layout.item_home_news_list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewsListBean item) {
        helper.addTextNull(R.id.tv_title, item.title);
        helper.addTextNull(R.id.tv_time, item.mTime);
        // Only the first of mobile_thumbs is loaded. A null or empty list passes an empty URL,
        // with empty_z given as both placeholder images.
        ImageLoader.loadUrlWithPlaceholder((ImageView) helper.getView(R.id.iv_img), item.mobile_thumbs != null && !item.mobile_thumbs.isEmpty() ? item.mobile_thumbs.get(0) : "", R.mipmap.empty_z, R.mipmap.empty_z);
    }

}
