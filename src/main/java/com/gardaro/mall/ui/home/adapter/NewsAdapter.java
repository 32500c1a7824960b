/*
 * Binds NewsBean entries into item_home_news. The date header shows only on entries flagged
 * mTitle, and the content is colored by importance.
 */
package com.gardaro.mall.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.other.NewsBean;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

public class NewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public NewsAdapter() {
        super(R.layout.item_home_news);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewsBean item) {
        RefreshView tvDate = (RefreshView) helper.getView(R.id.tv_date);
        tvDate.setVisibility(item.mTitle ? View.VISIBLE : View.GONE);
        // The text is set whether or not the date is shown, so a hidden date view still holds this
        // entry's value.
        tvDate.setText(item.mDate);
        helper.addTextNull(R.id.tv_time, item.mTime);
        RefreshView tvContent = (RefreshView) helper.getView(R.id.tv_content);
        // A null data object or empty content yields an empty string rather than leaving the
        // previous row's text.
        tvContent.setText(item.data != null && !TextUtils.isEmpty(item.data.content) ? item.data.content : "");
        // Only important == 0 uses color_242A36, and any other value uses color_FC4E50. Both
        // branches set the color because rows are recycled.
        if (item.important == 0) {
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_242A36));
        } else {
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_FC4E50));
        }
    }

}
