package com.gardaro.mall.bean.capital;

import app.util3.DateUtils;
import app.util3.DecimalUtil;

public class RecordHistoryBean {

    public long createTime;//开仓时间
    public long closeTime;//平仓时间

    public String mCloseTimeHM;
    public String mCloseTime;
    public String mCreateTime;
    public String mCloseTimeMD;

    public String productId;//商品ID
    public String orderNum;//点差订单号
    public String productCode;//商品代码

    public String createPrice;//建仓价
    public String closePrice;//平仓价

    public String contract;//手数

    public String overnightFlag;//隔夜
    public String deposit;

    public String amount;//金额

    public String fee;

    public String productName;//商品名称

    public String number;//平仓单号

    public String deliveryName;//预计交割期间

    public String score;//盈亏点数
    public String mFloatPoint;//浮动点数
    public String mLossPoint;
    public String plAmount;// 盈亏
    public String mProfitPoint;

    public String actualClosePrice;//实际平仓价
    public String deliveryRetailPrice;//下一期交割价

    public String name;//持有人

    public int orderType;
    public String mOrderType;
    /**
     * getOrderType also labels 10, 11 and 12, which this list stops short of.
     */
    public int orderFlag;//1：建仓 2：平仓 3：手动转让 4：增值上限 5：转让下限 6：待提货 7：到期转让 8、全量提货 9、减量提货
    public String topRatio;
    public String bottomRatio;

    public int direction;//1：做多 0：做空

    public int couponFlag;//1:体验券 0：非体验券

    /**
     * Uses only its argument, never the orderType field. Codes 3 to 12 have their own labels;
     * every other code, 1 and 2 included, gets the default.
     */
    public String getOrderType(int type) {
        // Default label, the same one case 11 returns.
        String text = "违约";
        switch (type) {
            case 3:
                text = "手动转让";
                break;
            case 4:
                text = "增值上限";
                break;
            case 5:
                text = "转让下限";
                break;
            case 6:
                text = "待提货";
                break;
            case 7:
                text = "到期转让";
                break;
            case 8:
                text = "全量提货";
                break;
            case 9:
                text = "减量提货";
                break;
            case 10:
                text = "未付款转让";
                break;
            case 11:
                text = "违约";
                break;
            case 12:
                text = "待付款";
                break;
        }
        return text;
    }

    /**
     * Fills the display fields of a closed order. amount becomes the per-unit value, rounded half
     * up to 0 decimals: for example, "300" with number 3 gives "100". Direction 2 measures
     * closePrice minus createPrice, and any other direction measures the reverse, at 3 decimals.
     * Prices 100.5 and 101.25 give "0.75" for direction 2 and "-0.75" otherwise.
     */
    public void formatRecord() {
        fee = DecimalUtil.trimTrailingZeros(fee);
        createPrice = DecimalUtil.trimTrailingZeros(createPrice);
        closePrice = DecimalUtil.trimTrailingZeros(closePrice);
        amount = DecimalUtil.divideStripHalfUp(amount, number, 0);
        mCreateTime = DateUtils.formatMillis(createTime, "yyyy/MM/dd HH:mm");
        mCloseTime = DateUtils.formatMillis(closeTime, "yyyy/MM/dd HH:mm");
        mOrderType = getOrderType(orderType);
        if (direction == 2) {
            mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(closePrice, createPrice, 3));
        } else {
            mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(createPrice, closePrice, 3));
        }
    }
}
