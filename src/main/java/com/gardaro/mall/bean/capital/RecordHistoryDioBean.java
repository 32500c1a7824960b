package com.gardaro.mall.bean.capital;

/**
 * closeType, voucher and flag are ints, so an absent value reads as 0, which for closeType is the
 * default.
 */
public class RecordHistoryDioBean {

    public String phone;
    public String productId;
    public String productName;//产品名称
    public int closeType;//默认0 1:主动平仓 2：系统自动平仓 3：系统强制平仓
    public String openTime;//建仓时间
    public String closeTime;//平仓时间
    public String contractCode;//合约订单号
    public String orderNo;//平仓订单号（orderId）
    public String openPrice;//建仓价
    public String closePrice;//平仓时价格
    public String quantity;//手数

    public int voucher;//是否使用体验券 0：非体验券订单 1：体验券订单
    public String days;//隔夜天数
    public String fee;//隔夜利息
    public String profit;//盈亏点数
    public String amount;//盈亏金额
    public String lossfit;//平仓时资金动向情况/ 手续费
    public int flag;//订单状态 0 成功
}
