/*
 * Binds each OrderPicBean row of the score list: the nickname, the score with a plus sign in
 * front, and the avatar, using the default head image both while loading and on failure.
 */
package com.gardaro.mall.ui.plaza.dio.integral;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.plaza.OrderPicBean;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import app.util3.ImageLoader;

public class DioIntegralAdapter extends BaseQuickAdapter<OrderPicBean, BaseViewHolder> {

    public DioIntegralAdapter() {
        super(R.layout.item_dio_integral);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OrderPicBean bean) {
        helper.addTextNull(R.id.tv_name, bean.nickName);
        // The plus sign is prepended by string concatenation without checking the value, so a
        // score of 20 shows "+20".
        helper.addTextNull(R.id.tv_integral, "+" + bean.score);
        ImageView headView = helper.getView(R.id.civ_head);
        ImageLoader.loadUrlWithPlaceholder(headView, bean.userPic, R.mipmap.user_head, R.mipmap.user_head);
    }
}
