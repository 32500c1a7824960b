/*
 * Serializable pickup quote: product, unit price, quantity, maximum quantity and amount due;
 * numbers are strings and need parsing before any arithmetic.
 */
package com.gardaro.mall.bean.pickup;

import java.io.Serializable;

/**
 * 提货信息
 */
public class EnquiryBean implements Serializable {
    public String mProductName; //名称
    public String productPrice;
    public String amount; //基准币
    public String productAmount; //提货数量
    public String maxDeliveryNum; //最大提货数量
    public String allPay;//应付金额
    public String mProductId;
    public String mProductPic;
}
