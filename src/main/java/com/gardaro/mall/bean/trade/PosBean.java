/*
 * Plain data holder for one position record, with no methods, so callers read and write every
 * public field directly. Most values are strings. The exceptions are createTime (long), direction
 * and couponFlag (int), mPlAmount (float) and mCheck (boolean).
 */
package com.gardaro.mall.bean.trade;

public class PosBean {
    public String name;
    public String plAmount;
    public String last;
    public long createTime;
    public String plRatio;
    public String number;
    public String contract;
    public String fee;
    public String productCode;
    public String createPrice;
    public String amount;
    public int direction;
    public String mProfitPrice;
    public String mLossPrice;
    public String mFloatPrice;
    public String mProfitPoint;
    public String mLossPoint;
    public String mFloatPoint;
    public String mCreateTime;
    public float mPlAmount;
    public String mLotTip;
    public boolean mCheck;
    public String orderNum;
    public int couponFlag;
    public String couponId;
    public String mCouponDesc;
    public String overnightFlag;
    public String orderType;
    public String productId;
    public String deposit;
    public String deliveryName;
    public String deliveryProductPic;
    public String bottomRatio;
    public String topRatio;
}
