package com.gardaro.mall.bean.plaza;

/**
 * 跟单排行榜首页
 */
public class OrderShowBean {
    public String orderNo; //订单号:
    public String productName; //商品名称
    /**
     * score is a String, as in OrderPicBean; parse it before numeric use.
     */
    public String score; //交易积分：
}
