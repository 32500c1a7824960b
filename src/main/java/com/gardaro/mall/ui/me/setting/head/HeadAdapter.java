/*
 * Binds each avatar URL string to an image cell whose height equals a quarter of the screen width
 * minus 35dp. The width is computed once in the constructor and stored in `itemWidth`. The inner
 * `ViewHolder` applies it as the image height when each cell is created.
 */
package com.gardaro.mall.ui.me.setting.head;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import app.util3.AppUtils;
import app.util3.ImageLoader;

public class HeadAdapter extends com.gardaro.mall.widget.adapter.BaseQuickAdapter<String, HeadAdapter.ViewHolder> {
    public int itemWidth;

    public HeadAdapter(Context context) {
        super(R.layout.item_setting_head);
        // For example, with a 1080px screen and 35dp equal to 105px, the result is (1080 - 105) /
        // 4 = 243.75, which the int cast truncates to 243.
        itemWidth = (int) ((AppUtils.getScreenWidth(context)
                - context.getResources().getDimensionPixelSize(R.dimen.dimen_35dp)) / 4f);
    }

    @Override
    public void convert(@NonNull ViewHolder helper, String item) {
        // The same user_head drawable is passed for both resource arguments.
        ImageLoader.loadUrlWithPlaceholder(helper.imageView, item, R.mipmap.user_head, R.mipmap.user_head);
    }

    /**
     * Declared as an inner, non-static class so it can read the adapter's `itemWidth`.
     */
    public class ViewHolder extends BaseViewHolder {
        public AppCompatImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Only the height is forced here. The width comes from the item layout and the
            // four-column grid.
            params.height = itemWidth;
            imageView.setLayoutParams(params);
        }
    }
}
