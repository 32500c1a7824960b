package com.gardaro.mall.widget.adapter.entity;

/**
 * A row of a {@link com.gardaro.mall.widget.adapter.BaseMultiItemQuickAdapter}; the type picks its layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
