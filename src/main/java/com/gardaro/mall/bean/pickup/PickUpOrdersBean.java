package com.gardaro.mall.bean.pickup;

public class PickUpOrdersBean {
    public String number; //数量
    public int status; //订单状态 1：未支付 2：支付中 3：已支付 4：已取消 5：已发货 6：已收货 7:已退款
    public String orderNum;//订单编号
    public String productId; //产品ID
    public String productName; //产品名称
    public String deliveryProductPic; //产品图片
    public String amount; //单价
    public String actualAmount; //实付金额
    public String createdTime; //下单时间
    /**
     * orderType is a String code while status is an int; compare each in its own type.
     */
    public String orderType; //订单类型（0: 提货  1:兑换）
    public String mOrderNum;//订单编号
    public String mPayText; //实付
    public String mState; //待支付
}
