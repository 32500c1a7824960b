package com.gardaro.mall.bean.ml;

/**
 * Shares productId, name, picture and contract with ProductBean, and adds deliveryDetailPic.
 */
public class ProductBaseBean {
    public String productId; //产品ID
    public String deliveryDetailPic; //详情图
    public String deliveryProductName; //产品名称
    public String deliveryProductPic;  //产品图
    public String contract; //合约单数
}
