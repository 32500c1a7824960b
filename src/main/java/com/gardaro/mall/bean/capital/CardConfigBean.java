package com.gardaro.mall.bean.capital;

public class CardConfigBean {

    public String bankAccount;//银行卡号
    public String bankCode;//银行编号
    public String phone;//银行预留手机
    public String certNo;//身份证号
    public String name;//银行卡持有人

    public String province;
    public String city;
    public String state;//银行卡号开户网点省份

    /**
     * Only values 1 to 5 are listed; any other value has no meaning defined here.
     */
    public int mChannel;//1:提现银行卡  2:提现第三方   3:充值银行卡  4：充值第三方 5:云闪付
    public String mTail;//银行卡缩略
    public String mTip;//温馨提示
    public String mNameTip;//名字提示
}
