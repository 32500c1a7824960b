/*
 * Wraps a news detail under data, with a title, images, a source link, app content and an H5
 * detail URL.
 */
package com.gardaro.mall.bean.other;

import java.util.List;

/**
 * 查看详情
 */
public class NewsDetailBaseBean {
    public NewsDetailBean data;

    public class NewsDetailBean {
        public String title; //标题
        public String source_url; //跳转原文链接的
        public List<String> web_thumbs; //图片
        public String content;   //内容app
        public String detail_url; //内容h5
    }
}
