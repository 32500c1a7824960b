/*
 * Binds the image picker grid on top of EasyRVAdapter. When showCamera is set, position 0 is a
 * take-photo tile with view type 1, and every other position is a photo tile. All clicks go to one
 * ImageListener. Check boxes are drawn from the shared static SelectedImages.paths, and the
 * listener is what changes that selection. The showCamera and showCheckBox flags are read on each
 * bind, so set them before the list is bound.
 */
package com.gardaro.mall.widget.img.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.picker.ImageListener;
import app.picker.SelectedImages;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.img.bean.Image;
import com.gardaro.mall.widget.img.config.ISListConfig;
import com.gardaro.mall.widget.img.easyadapter.recyclerview.EasyRVAdapter;
import com.gardaro.mall.widget.img.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

import app.util3.ImageLoader;

public class ImageListAdapter extends EasyRVAdapter<Image> {

    public Context context;
    public ISListConfig config;
    public boolean showCheckBox ;

    /**
     * 是否显示拍摄图片
     */
    public boolean showCamera;

    public ImageListAdapter(Context mContext, List<Image> mDatas, ISListConfig config) {
        super(mContext, mDatas, R.layout.imgpicker_item_sel, R.layout.imgpicker_item_sel_photo);
        this.context = mContext;
        this.config = config;
    }

    @Override
    public int getItemViewType(int position) {
        // 如果显示相机 && 是第一张 则返回拍照类型 1
        if(position == 0 && showCamera){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public void convert(EasyRVHolder holder, final int position, final Image item) {

        if (position == 0 && showCamera) {

            ImageView ivTakePhoto = holder.getView(R.id.ivTakePhoto);
            ivTakePhoto.setImageResource(R.mipmap.picker_take_photo);
            // The camera tap reports position 0 through the same onImageChanged callback as photo
            // taps, so the listener must tell them apart by position.
            ivTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拍照项点击回调
                    if (onItemClickListener != null) {
                        onItemClickListener.onImageChanged(position, item);
                    }
                }
            });
        }else {
            if (showCheckBox) {
                // 图片选中状态监听
                holder.getView(R.id.ivPhotoCheaked).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter does not toggle selection itself. When checkSelectable
                        // returns 1, it re-reads SelectedImages.paths to redraw the box; any other
                        // result leaves the icon as it was.
                        if (onItemClickListener != null) {
                            if (onItemClickListener.checkSelectable(position, item) == 1) {
                                if (SelectedImages.paths.contains(item.path)) {
                                    holder.setImageResource(R.id.ivPhotoCheaked, R.mipmap.picker_checked);
                                } else {
                                    holder.setImageResource(R.id.ivPhotoCheaked, R.mipmap.picker_uncheck);
                                }
                            }
                        }
                    }
                });
            }

            // A tap anywhere on the photo tile goes to onImageChanged; with no listener set, taps
            // are ignored.
            holder.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 图片点击监听
                    if (onItemClickListener != null) {
                        onItemClickListener.onImageChanged(position, item);
                    }
                }
            });

            ImageView imageView = holder.getView(R.id.ivImage);
            // The photo loads from item.path on each bind.
            ImageLoader.loadUrl(imageView, item.path);

            // 多选时显示选中控制
            if (showCheckBox) {
                // The check state is set again on every bind from the shared paths, so a recycled
                // holder never keeps a previous photo's icon.
                holder.setVisible(R.id.ivPhotoCheaked, true);
                if (SelectedImages.paths.contains(item.path)) {
                    holder.setImageResource(R.id.ivPhotoCheaked, R.mipmap.picker_checked);
                } else {
                    holder.setImageResource(R.id.ivPhotoCheaked, R.mipmap.picker_uncheck);
                }
            }else {
                holder.setVisible(R.id.ivPhotoCheaked, false);
            }
        }
    }

    public ImageListener onItemClickListener;

    public void setOnItemClickListener(ImageListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

}
