package com.gardaro.mall.widget.img.config;

/**
 * 图片选择配置
 */
public class ISListConfig {
    // 是否多选
    public boolean multiSelect;
    // 是否显示拍照项
    public boolean needCamera;
}
