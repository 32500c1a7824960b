/*
 * Shows products in a two-column grid, where each image is as tall as a column is wide. The column
 * width is computed once from the screen width, and every view holder applies it to its image.
 * Each item loads productPic, or productPic1 when productPic is empty, and fills in name and
 * price.
 */
package com.gardaro.mall.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.other.CommodityBean;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;
import com.gardaro.mall.widget.imgageview.RoundedImageView;

import app.util3.AppUtils;
import app.util3.ImageLoader;

public class HomeMallAdapter extends BaseQuickAdapter<CommodityBean, HomeMallAdapter.ViewHolder> {
    public int itemWidth;

    public HomeMallAdapter(Context context) {
        super(R.layout.item_home_mall);
        // Screen width minus 27dp of spacing, halved with integer division; e.g. a 1080 px screen
        // at density 3 gives (1080 − 81) / 2 = 499 px.
        itemWidth = (AppUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_27dp)) / 2;
    }

    public static int getItemWidth(HomeMallAdapter adapter) {
        return adapter.itemWidth;
    }

    @Override
    public void convert(@NonNull ViewHolder holder, CommodityBean bean) {
        if (!TextUtils.isEmpty(bean.productPic)) {
            ImageLoader.loadUrlWithPlaceholder(holder.imageView, bean.productPic, R.mipmap.empty_z, R.mipmap.empty_z);
        } else {
            ImageLoader.loadUrlWithPlaceholder(holder.imageView, bean.productPic1, R.mipmap.empty_z, R.mipmap.empty_z);
        }
        holder.addTextNull(R.id.tv_name, bean.productName);
        holder.addTextNull(R.id.tv_money, bean.productPrice);
    }

    /**
     * An inner class, so it can read the outer adapter's itemWidth, which the constructor has
     * already set before any holder is built.
     */
    public class ViewHolder extends BaseViewHolder {
        public RoundedImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_img);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Layout params are only reassigned when the height actually differs, which avoids an
            // extra layout request.
            if (params.height != itemWidth) {
                params.height = itemWidth;
                imageView.setLayoutParams(params);
            }
        }
    }
}
