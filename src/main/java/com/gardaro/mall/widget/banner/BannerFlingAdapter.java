/*
 * Feeds a Banner pager one centre-cropped ImageView per BannerBean in banners. setBanners replaces
 * the list and notifies the pager. Because getItemPosition returns POSITION_NONE, the pager then
 * removes every page through destroyItem and builds it again through instantiateItem. Image
 * loading and taps go to the two listeners, which are read when a page is built or tapped, so a
 * page built while onShowPicBannerListener is null has no image until it is rebuilt.
 */
package com.gardaro.mall.widget.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.home.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a {@link Banner}: one image per BannerBean. The image is loaded through
 * OnShowPicBannerListener and a tap is reported through OnClickBannerListener.
 */
public class BannerFlingAdapter extends PagerAdapter {

    /**
     * Used as the Context for each page's ImageView.
     */
    public BaseActivity activity;
    /**
     * Filled by setBanners with the caller's entries, so later changes to the caller's list are
     * not seen here.
     */
    public List<BannerBean> banners = new ArrayList<>();
    public OnClickBannerListener onClickBannerListener;
    public OnShowPicBannerListener onShowPicBannerListener;

    public interface OnClickBannerListener {
        void onShowPicBanner(String picUrl, String skipUrl, int bannerId, int advertInfoId, int itemPos);
    }

    public interface OnShowPicBannerListener {
        void loadImage(ImageView view, String url);
    }

    public BannerFlingAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setOnClickBannerListener(OnClickBannerListener onClickBannerListener) {
        this.onClickBannerListener = onClickBannerListener;
    }

    public void setOnShowPicBannerListener(OnShowPicBannerListener onShowPicBannerListener) {
        this.onShowPicBannerListener = onShowPicBannerListener;
    }

    /**
     * A null list empties the banner.
     */
    public void setBanners(List<BannerBean> list) {
        // Clearing and refilling in place keeps the same list object behind getCount and
        // getBanner.
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getBannerCount() {
        return banners.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getBannerCount() - 1.
     */
    public BannerBean getBanner(int position) {
        return banners.get(position);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BannerBean bean = banners.get(position);
        // A fresh ImageView is built on every call; destroyItem only removes it, and pages are
        // never reused.
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onShowPicBannerListener != null) {
            onShowPicBannerListener.loadImage(imageView, bean.activityImageUrl);
        }
        // The lambda captures bean and position when the page is built; all pages are rebuilt
        // after setBanners, so these stay in step with the current list.
        imageView.setOnClickListener(v -> {
            if (onClickBannerListener != null) {
                // The HTML5 URL is passed as the skip target, and bannerId and advertInfoId are
                // always 0.
                onClickBannerListener.onShowPicBanner(bean.activityImageUrl, bean.activityHtml5Url, 0, 0, position);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after setBanners, as the list may have changed at any position.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
