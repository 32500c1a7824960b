package com.gardaro.mall.bean.other;

import java.util.List;

public class NewsListBean {
    public long offset;//排序
    public String mTime;//分钟
    public String web_redirect_url; //详情
    public String title; //描述
    public String introduction; //站点
    public String id;
    /**
     * May be null or empty; check before taking the first picture.
     */
    public List<String> mobile_thumbs; //图片
}
