/*
 * Shows a horizontal row of banner dot images, one ImageView per page. setCount rebuilds the row
 * with every dot unselected and then marks the first dot. select swaps images so that only the
 * child at the given index shows the selected resource. Both resource ids start as the two mipmap
 * dots set in the constructor. setResources only changes what later setItemImage calls use, so
 * call it before setCount or select.
 */
package com.gardaro.mall.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.gardaro.mall.R;

import app.util3.AppUtils;

/**
 * 指示器
 * */

public class IndicatorView extends LinearLayout {

    public Context context;

    //选中的图片资源
    public int selectedResId;

    //未选中的图片资源
    public int unselectedResId;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so the HORIZONTAL orientation and the
     * default dot resources are set however the view is created.
     */
    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        this.context = context;
        selectedResId = R.mipmap.banner_lp;
        unselectedResId = R.mipmap.banner_ln;
    }

    /**
     * Existing children are removed first, so a second setCount replaces the dots instead of
     * adding to them; a count of 0 or less leaves the row empty.
     */
    private void addIndicators(int count) {
        //需要提前移除所有的child
        if(getChildCount()>0){
            removeAllViews();
        }

        //根据count添加count个子view，即小圆点
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            // The first dot gets no left margin and every later dot gets 5dp, so space appears
            // only between dots.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            //设置外边距
            layoutParams.setMargins(i==0?0: AppUtils.dpToPx(context,5.0F), 0, 0, 0);
            addView(imageView, layoutParams);
            // Index i is the view just added, because the row was cleared before the loop.
            setItemImage(i, unselectedResId);//这里默认所有的都是未选中
        }


    }

    private void setItemImage(int index, int imageId) {
        // The index must be below getChildCount(), and every child must be an ImageView, which
        // holds when only addIndicators adds children.
        ImageView imageView = (ImageView) getChildAt(index);
        imageView.setImageResource(imageId);
    }

    /**
     * 设置选中位置
     *
     * @param index 当前选中的位置
     */
    public IndicatorView select(int index) {
        // An index outside 0..count-1 matches no child, so every dot ends up unselected.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i == index) {
                setItemImage(i, selectedResId);
            } else {
                setItemImage(i, unselectedResId);
            }
        }

        return this;
    }

    /**
     * 设置个数，构建子View
     *
     * @param count 小圆点数量
     */
    public IndicatorView setCount(int count) {
        addIndicators(count);
        // After a rebuild the first dot is always marked, e.g. setCount(3) gives selected,
        // unselected, unselected.
        select(0);
        return this;
    }

    /**
     * 自定义小圆点图标
     * @param selectedResId 选中的图标
     * @param unselectedResId 未选中时的图标
     */
    public void setResources(int selectedResId,int unselectedResId){
        // Dots already drawn keep their old images until the next select or setCount.
        this.selectedResId = selectedResId;
        this.unselectedResId = unselectedResId;
    }
}
