/*
 * Shows a ranked list of users. Each row's rank badge is derived from its adapter position: the
 * first three positions get their own badge images pz1 to pz3, and every later row gets pz4 with
 * its position plus one as the number. The avatar, name, profit rate and follow button are bound
 * as in the other follow lists. Taps on the follow button go to the adapter's child click
 * listener.
 */
package com.gardaro.mall.ui.plaza.follow.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import app.util3.ImageLoader;

public class FollowNrtAdapter extends BaseQuickAdapter<FollowNrBean, BaseViewHolder> {
    public FollowNrtAdapter() {
        super(R.layout.item_follow_nrt);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FollowNrBean item) {
        // The rank comes from the row's current adapter position, not from the bean, so it counts
        // from 0. For example, position 4 shows pz4 with the text "5".
        int position = helper.getAdapterPosition();
        RefreshView vTop = helper.getView(R.id.tv_num);
        if (position == 0) {
            vTop.setBackgroundResource(R.mipmap.pz1);
            vTop.setText("1");
        } else if (position == 1) {
            vTop.setBackgroundResource(R.mipmap.pz2);
            vTop.setText("2");
        } else if (position == 2) {
            vTop.setBackgroundResource(R.mipmap.pz3);
            vTop.setText("3");
        } else {
            vTop.setBackgroundResource(R.mipmap.pz4);
            vTop.setText((position + 1) + "");
        }
        ImageView headView = helper.getView(R.id.civ_head);
        ImageLoader.loadUrlWithPlaceholder(headView, item.userPic, R.mipmap.user_head, R.mipmap.user_head);
        helper.addTextNull(R.id.tv_name, item.nickName);
        helper.addTextNull(R.id.tv_rat, item.profitRate);
        RefreshView focusView = helper.getView(R.id.tv_focus);
        // isConcern 0 shows the grey background with the on_focus label; any other value shows the
        // blue background with the focus label.
        if (item.isConcern == 0) {
            focusView.setBackgroundResource(R.drawable.br14_e6e6e6);
            focusView.setText(resolveString(R.string.on_focus));
        } else {
            focusView.setBackgroundResource(R.drawable.br14_0a50f9);
            focusView.setText(resolveString(R.string.focus));
        }
        helper.addOnClickListener(R.id.tv_focus);
    }

    /**
     * 解析String
     *
     * @param id int
     * @return String
     */
    public String resolveString(int id) {
        return mContext.getString(id);
    }
}
