/*
 * Binds each BannerBean into item_home_tab, taking the title from activityName and the image from
 * activityImageUrl. A tip icon shows only when showTip is on and the name contains "券". setShowTip
 * changes that flag and rebinds the rows only when that is needed.
 */
package com.gardaro.mall.ui.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import app.util3.ImageLoader;

public class HomeTabAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {

    public boolean showTip;

    public HomeTabAdapter() {
        super(R.layout.item_home_tab);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BannerBean item) {
        if (showTip && !TextUtils.isEmpty(item.activityName) && item.activityName.contains("券")) {
            helper.setVisible(R.id.iv_tip, true);
        } else {
            helper.setVisible(R.id.iv_tip, false);
        }
        ((RefreshView) helper.getView(R.id.tv_title)).setText(item.activityName);
        // The check is case-sensitive, so ".GIF" takes the placeholder path. Only URLs ending in
        // ".gif" go through loadCircle, which is given no placeholder.
        if (!TextUtils.isEmpty(item.activityImageUrl) && item.activityImageUrl.endsWith(".gif")) {
            ImageLoader.loadCircle((ImageView) helper.getView(R.id.iv_img), item.activityImageUrl);
        } else {
            ImageLoader.loadUrlWithPlaceholder((ImageView) helper.getView(R.id.iv_img), item.activityImageUrl, R.mipmap.empty_z, R.mipmap.empty_z);
        }
    }

    public void setShowTip(boolean showTip) {
        // With no data there are no rows to redraw, so the flag is only stored. Otherwise a
        // refresh happens only when the value actually changes.
        if (getDataSize() == 0) {
            this.showTip = showTip;
        } else {
            if (this.showTip != showTip) {
                this.showTip = showTip;
                notifyDataSetChanged();
            }
        }
    }

}
