/*
 * Groups a list of images under a name, with a cover image.
 */
package com.gardaro.mall.widget.img.bean;

import java.util.List;

/**
 * 文件夹
 */
public class Folder {
    public String name;
    // 封面图片
    public Image cover;
    public List<Image> images;
}
