/*
 * Binds users into fixed-width cells. The constructor computes a width of one third of the screen
 * width after removing 50dp, and each ViewHolder forces its item view to that width. convert fills
 * in the avatar, name and profit rate, and sets the follow button's background and label from
 * isConcern. Taps on the button go to the adapter's child click listener.
 */
package com.gardaro.mall.ui.plaza.follow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import app.util3.AppUtils;
import app.util3.ImageLoader;

public class FollowMainNrtAdapter extends BaseQuickAdapter<FollowNrBean, FollowMainNrtAdapter.ViewHolder> {
    public int itemWidth;

    public FollowMainNrtAdapter(Context context) {
        super(R.layout.item_follow_main_nrt);
        // For example, on a 1080 px wide screen at density 3, 50dp is 150 px, so the width is
        // (1080 - 150) / 3 = 310 px. Integer division drops any remainder.
        this.itemWidth = (AppUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_50dp)) / 3;
    }

    @Override
    public void convert(@NonNull ViewHolder helper, FollowNrBean item) {
        ImageView headView = helper.getView(R.id.civ_head);
        ImageLoader.loadUrlWithPlaceholder(headView, item.userPic, R.mipmap.user_head, R.mipmap.user_head);
        helper.addTextNull(R.id.tv_name, item.nickName);
        helper.addTextNull(R.id.tv_rat, item.profitRate);
        RefreshView focusView = helper.getView(R.id.tv_focus);
        // isConcern 0 gives the grey background with the on_focus text; any other value gives the
        // blue background with the focus text.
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

    public class ViewHolder extends BaseViewHolder {

        /**
         * This relies on the inflated itemView already having layout params. The layout's own
         * width is overridden by itemWidth, which is set in the constructor before any holder is
         * made.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            itemView.setLayoutParams(params);
        }
    }
}
