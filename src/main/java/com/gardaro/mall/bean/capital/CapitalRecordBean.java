package com.gardaro.mall.bean.capital;

/**
 * amount is kept as a String, so no rounding happens here.
 */
public class CapitalRecordBean {

    public String channel;//类型
    public int status;//状态：1：是 0：待审核 2：否定
    public String amount;//金额

    public long createTime;//创建时间
    public String mCreateTime;//创建时间
    public String mStatus;
    public int mColor;
    public String bankAccount;
    public String mTitle;
    public String phone;
}
