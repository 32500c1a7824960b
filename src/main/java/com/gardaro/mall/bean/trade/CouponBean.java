/*
 * Holds one coupon's raw fields and turns them into the display fields that WelfareSelectAdapter
 * binds: faceValue, mMaxName, name, expireTime, plus the hint-dialog title and tip and the mType
 * and mUse codes. Three public setup paths each fill these fields for a different coupon kind.
 * setCouponSpecial works by cardType through setMinMaxName, setCouponActivation scales totalAmount
 * and amount, and setNewCoupon uses couponNum, name and faceValue. Call only one setup path, once
 * per bean. Each one overwrites raw fields it also reads (totalAmount, name, faceValue,
 * expireTime), so a second call would scale or wrap them again.
 */
package com.gardaro.mall.bean.trade;

import android.text.TextUtils;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;

import app.image2.AppConstants;

import app.util3.DecimalUtil;
import app.util3.DateUtils;

public class CouponBean {
    public String faceValue;
    public String name;
    public String mMaxName;
    public int mType;
    public String expireTime;
    public String id;
    public String endTime;
    public String couponId;
    public int couponNum;
    public String couponType;
    public String totalAmount;
    public String amount;
    public String rate;
    public int cardType;
    public String cardTypeDesc;
    public String remark;
    public String mCouponTitle;//优惠券说明弹窗标题
    public String mCouponTip;//优惠券说明弹窗内容
    public int mUse;
    public int newcomer;
    public String code;
    public String mTitle;
    public String productIds;


    /**
     * Cards 1–4 get a fixed face value (100%, or 50% for type 4) and a name that is "限额{rate}克"
     * when rate is set, else the card description. Cards 5–7 take their face value from rate,
     * mType 2, and a cap from remark that defaults to 200. For example, cardType 6 with rate "8"
     * and an empty remark gives "8%" and "赠送上限200克". The dialog title and tip are written only
     * when isActivation is true; otherwise earlier values stay.
     */
    private void setMinMaxName(boolean isActivation){

        if (cardType == 1){
            faceValue="100%";
            mType= 0;
            mMaxName=cardTypeDesc;
            name = (TextUtils.isEmpty(rate)?cardTypeDesc:("限额"+rate+"克"));
            if (isActivation) {
                mCouponTitle = cardTypeDesc;
                mCouponTip = App.getInstance().getString(R.string.coupon_tip8);
            }
        } else if (cardType == 2){
            faceValue="100%";
            mType= 0;
            mMaxName=cardTypeDesc;
            name = (TextUtils.isEmpty(rate)?cardTypeDesc:("限额"+rate+"克"));
            if (isActivation) {
                mCouponTitle = cardTypeDesc;
                mCouponTip = App.getInstance().getString(R.string.coupon_tip9);
            }
        } else if (cardType == 3){
            faceValue="100%";
            mType= 0;
            mMaxName=cardTypeDesc;
            name = (TextUtils.isEmpty(rate)?cardTypeDesc:("限额"+rate+"克"));
            if (isActivation) {
                mCouponTitle = cardTypeDesc;
                mCouponTip = App.getInstance().getString(R.string.coupon_tip10);
            }
        } else if (cardType == 4){
            faceValue="50%";
            mType= 0;
            mMaxName=cardTypeDesc;
            name = (TextUtils.isEmpty(rate)?cardTypeDesc:("限额"+rate+"克"));
            if (isActivation) {
                mCouponTitle = cardTypeDesc;
                mCouponTip = App.getInstance().getString(R.string.coupon_tip11);
            }
        } else if (cardType == 5){
            faceValue=rate+"%";
            mType=2;
            mMaxName="购买券";
            name=("赠送上限"+(TextUtils.isEmpty(remark)?"200":remark)+"克");
            if (isActivation) {
                mCouponTitle = rate + "%购买券";
                mCouponTip = App.getInstance().getString(R.string.coupon_tip12);
            }
        } else if (cardType == 6){
            faceValue=rate+"%";
            mType= 2;
            mMaxName="购买券";
            name=("赠送上限"+(TextUtils.isEmpty(remark)?"200":remark)+"克");
            if (isActivation) {
                mCouponTitle = rate + "%购买券";
                mCouponTip = App.getInstance().getString(R.string.coupon_tip12);
            }
        } else if (cardType == 7){
            faceValue=rate+"%";
            mType=2;
            mMaxName="购买券";
            name=("赠送上限"+(TextUtils.isEmpty(remark)?"200":remark)+"克");
            if (isActivation) {
                mCouponTitle = rate + "%购买券";
                mCouponTip = App.getInstance().getString(R.string.coupon_tip12);
            }
        } else {
            faceValue="";
            mType=0;
            mMaxName="";
            name="";
        }
    }

    /**
     * Returns the text between the first "(" and the first ")", so "X(Y)" gives "Y". If there is
     * no ")" or it comes before "(", substring throws, the exception is caught, and the whole
     * description is returned instead.
     */
    public String getCardTypeDesc() {
        try {
            if (!TextUtils.isEmpty(cardTypeDesc) && cardTypeDesc.contains("(")) {
                return cardTypeDesc.substring(cardTypeDesc.indexOf("(") + 1, cardTypeDesc.indexOf(")"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardTypeDesc;
    }

    /**
     * Epoch millis parsed from endTime by the setup methods; expireTime is formatted from it.
     */
    public long mEndTime;
    public long mSystemTime;
    public long mServiceTime;

    /**
     * endTime must be in the "yyyy-MM-dd HH:mm:ss" form. It is parsed first because expireTime is
     * built from mEndTime in the dotted form.
     */
    public void setCouponSpecial(boolean isActivation) {
        mEndTime = DateUtils.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss");
        setMinMaxName(isActivation);
        expireTime = ("有效期：" + DateUtils.formatMillis(mEndTime, "yyyy.MM.dd HH:mm:ss"));
        mUse = 0;
    }

    /**
     * Marks the coupon as not yet active (mUse 1). Name, title and tip come from the threshold
     * amount, and the face value comes from amount.
     */
    public void setCouponActivation() {
        mEndTime = DateUtils.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss");

        mType = 0;
        if (!TextUtils.isEmpty(totalAmount)) {
            // totalAmount is replaced in place by its value divided by AppConstants.DIVISOR at
            // scale 0, so the name, the tip format argument and any later reader all see the
            // scaled figure.
            totalAmount = DecimalUtil.divideScaledDown(totalAmount, AppConstants.DIVISOR, 0);
            name = "订购≥" + totalAmount + "克";
            mCouponTitle = "待激活原石券";
            mCouponTip = String.format(App.getInstance().getString(R.string.coupon_tip13), totalAmount);
        } else {
            name = "";
        }
        if (!TextUtils.isEmpty(amount)) {
            faceValue = DecimalUtil.divideScaledDown(amount, AppConstants.DIVISOR, 0);
            // The title wraps only the bracketed part of cardTypeDesc, taken from getCardTypeDesc.
            mMaxName = App.getInstance().getString(R.string.coupon_tip4) + "（" + getCardTypeDesc() + "）";
        } else {
            faceValue = "";
            mMaxName = cardTypeDesc;
        }

        expireTime = ("有效期：" + DateUtils.formatMillis(mEndTime, "yyyy.MM.dd HH:mm:ss"));
        mUse = 1;
    }

    /**
     * isMillis selects the date source. When true, endTime must be a numeric millis string, or
     * Long.parseLong throws. When false, expireTime is read in the dash form and rewritten with
     * dots.
     */
    public void setNewCoupon(boolean isMillis) {
        if (couponNum == 0) {
            mType = 0;
            // Built from the raw name before the next step wraps name in the coupon_tip5 format,
            // so this line must stay first.
            mMaxName = name + "克券";
        } else {
            mType = 1;
            mMaxName = App.getInstance().getString(R.string.coupon_tip7);
        }
        name = (TextUtils.isEmpty(name) ? "" : String.format(App.getInstance().getString(R.string.coupon_tip5), name));
        // An empty face value shows as "0"; otherwise trailing zeros are trimmed.
        faceValue = (TextUtils.isEmpty(faceValue) ? "0" : DecimalUtil.trimTrailingZeros(faceValue));
        if (isMillis) {
            expireTime = ("有效期：" + DateUtils.formatMillis(Long.parseLong(endTime), "yyyy.MM.dd HH:mm:ss"));
        } else {
            expireTime = ("有效期：" + DateUtils.convertDateFormat(expireTime,
                    "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm:ss"));
        }
        mCouponTitle = "已激活原石券";
        mCouponTip = App.getInstance().getString(R.string.coupon_tip14);
        mUse = 0;
    }

    /**
     * Uses the expireTime string path rather than endTime millis.
     */
    public void setNewCoupon(){
        setNewCoupon(false);
    }
}
