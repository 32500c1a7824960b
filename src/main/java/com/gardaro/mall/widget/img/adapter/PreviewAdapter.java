/*
 * Feeds a ViewPager with one full-size image per page. When config.needCamera is set, index 0 of
 * the image list is the camera entry, so page p shows images[p+1] and there is one fewer page than
 * images. In multi-select mode each page shows a check box drawn from the shared
 * SelectedImages.paths. Check-box and image taps go to the ImageListener.
 */
package com.gardaro.mall.widget.img.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.picker.ImageListener;
import app.picker.SelectedImages;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.img.bean.Image;
import com.gardaro.mall.widget.img.config.ISListConfig;

import java.util.List;

import app.util3.ImageLoader;

public class PreviewAdapter extends PagerAdapter {

    public Activity activity;
    public List<Image> images;
    public ISListConfig config;

    public PreviewAdapter(Activity activity, List<Image> images, ISListConfig config) {
        this.activity = activity;
        this.images = images;
        this.config = config;
    }

    private void loadImage(ImageView imageView, String path) {
        ImageLoader.loadUrl(imageView, path);
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // A new page view is inflated for each call and is not reused; destroyItem removes it from
        // the container.
        View view = View.inflate(activity, R.layout.imgpicker_item_pager, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);
        final ImageView checkBox = (ImageView) view.findViewById(R.id.ivPhotoCheaked);

        if (config.multiSelect) {
            checkBox.setVisibility(View.VISIBLE);

            // For example, with needCamera set, page 0 shows images[1] and page 2 shows images[3].
            final Image image = images.get(config.needCamera ? position + 1 : position);
            // 当前预览的图片是否在已选图片里面，修改图片的选择状态
            if (SelectedImages.paths.contains(image.path)) {
                checkBox.setImageResource(R.mipmap.picker_checked);
            } else {
                checkBox.setImageResource(R.mipmap.picker_uncheck);
            }

            // 选中状态设置
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener gets the page position, which is one less than the image's list
                    // index when the camera entry is present. A result of 1 makes the box redraw
                    // from the shared paths.
                    if (itemClickListener != null) {
                        if (itemClickListener.checkSelectable(position, image) == 1) {
                            if (SelectedImages.paths.contains(image.path)) {
                                checkBox.setImageResource(R.mipmap.picker_checked);
                            } else {
                                checkBox.setImageResource(R.mipmap.picker_uncheck);
                            }
                        }
                    }
                }
            });

            // 对ImageView进行点击
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image taps are forwarded only in multi-select mode; in single-select mode
                    // the image has no click handler.
                    if (itemClickListener != null) {
                        itemClickListener.onImageChanged(position, image);
                    }
                }
            });

        } else {
            // 不显示选中按钮
            checkBox.setVisibility(View.GONE);
        }

        // The page is added at full size before its image loads, using the same offset index as
        // above.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String path = images.get(config.needCamera ? position + 1 : position).path;
        loadImage(imageView, path);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so the key and the view are the
        // same object.
        return view == object;
    }

    @Override
    public int getCount() {
        if (config.needCamera) {
            // The camera entry is not a page, so a list that holds only that entry gives zero
            // pages.
            return images.size() - 1;
        } else {
            return images.size();
        }
    }

    public ImageListener itemClickListener;
    public void setListener(ImageListener listener) {
        this.itemClickListener = listener;
    }
}
