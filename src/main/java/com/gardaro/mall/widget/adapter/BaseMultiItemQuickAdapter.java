/*
 * Lets each row choose its layout by item type, using a type-to-layout table that subclasses fill
 * with addItemType. The base adapter asks getDefItemViewType for a data row's type and then
 * getLayoutId for the layout to inflate.
 */
package com.gardaro.mall.widget.adapter;

import android.util.SparseIntArray;

import com.gardaro.mall.widget.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * {@link BaseQuickAdapter} whose rows pick their layout by {@link MultiItemEntity#getItemType()}.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        // Positions outside the data give a null item and fall back to type 0.
        return item == null ? 0 : item.getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Each type must be registered before its rows are created; a type that was never added
        // yields SparseIntArray's default of 0 here.
        return layouts.get(viewType);
    }
}
