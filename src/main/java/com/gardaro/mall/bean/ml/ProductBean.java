package com.gardaro.mall.bean.ml;

public class ProductBean {

    public String productId; //产品ID
    public String deliveryProductPic;  //产品图
    public String deliveryProductName; //产品名称
    public String price; //产品当前市价
    public String lateFee;//迟交费
    public String deposit;//保证金
    public String fee;//手续费
    public String unit; //产品单位
    public String contract; //合约单数
    public String plRatio; //最低盈亏比
    /**
     * Values such as "20%" carry a percent sign, so strip it before parsing.
     */
    public String mProfit; //期权最高盈利  eg:20%
    public String mLoss; //期权最高亏损    eg:90%
    public String mPlRatio; //做空行情盈亏比   eg:20%
    public String mMaxPrice; //做空行情最高价   eg:120.00
    public int couponFlag; //是否有可用优惠券 0 无 1 有
    public String mCouponId;//优惠券id
    public int mCouponSize;//可用优惠券张数
    /**
     * Set apart from mProfit and mLoss; nothing here keeps the two forms in step.
     */
    public int mProfitMaxInt;//最高盈利int
    public int mLossMaxInt;//最高亏损int
}
