package com.gardaro.mall.bean.plaza;

import java.util.List;

/**
 * 订单
 */
public class OrderBean {
    public long createTime;
    public String openTime; //持仓时间:
    public String closeTime;//平仓时间:
    public String closeProfit;//平仓盈亏:
    public String userPic;//用户头像:
    public String profitRate;//收益率：
    public String nickName; //用户昵称：
    public String phone; //手机号：
    public String orderNo; //订单号:
    public String amount; //持仓量:
    public String quantity; //手数：
    public int luckyCount;//幸运票:
    public String productName; //品种名称：
    public String score; //交易积分：
    public String name; //品种名称：
    public String num; //手数：

    public String rank; //排名：
    public String mCreateTime; //时间

    //0-浮平不显示星星，3-绿色星星代表 盈利3个以上币种，4-红色星星代表 亏损3个以上币种
    public int flag;
    public int mFlag; //本地flag


    public int mCountNum; //统计星星
    /**
     * picList may be null; check it before reading.
     */
    public List<OrderPicBean> picList; //三甲排名
}
