package com.gardaro.mall.bean.other;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the serialized form.
 */
public class CommodityBean implements Serializable {
    public String id; //商品id
    public String productName; //商品名称
    public String productPic; //商品图片 --顶部提货任务的格式  用该字段
    public String productPic1; //商品图片 --商品专区的格式  用该字段
    public String productPrice; //商品单价
    public String productDetailPic;  //产品详情图
    public String unsoldAmount; // 剩余数量
}
