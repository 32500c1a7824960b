package com.gardaro.mall.widget.img.bean;

/**
 * 图片
 */
public class Image {
    // 图片路径
    public String path;
}
