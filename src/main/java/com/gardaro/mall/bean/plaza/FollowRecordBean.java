package com.gardaro.mall.bean.plaza;

/**
 * 跟单
 */
public class FollowRecordBean {
    public String openPrice; //开仓价：
    public String openTime; //持仓时间:
    public String closeTime;
    public String productName; //品种名称：
    public String orderNo; //订单号:
    public String amount; //持仓量:
    public String closePrice;//平仓价格:
    public String closeProfit;//平仓盈亏:
    public String contractCode; //品种代码：
    public String productId; // 品种id:
    public String fee; //手续费:
    public String nickName; //用户昵称：
    /**
     * quantity and amount are both strings; parse them before any arithmetic.
     */
    public String quantity; //手数：
    public String plRadio; //盈亏比例
    public String userPic; //用户头像:
    public String phone; //手机号：
    public String profit; //盈亏点：
    public String lossfit;//浮盈点

    public String totalScore;
    public String fellowCount;//跟单数量：

    /**
     * The float and string forms of the floating point are separate, and nothing here links them.
     */
    public float mFloatPointV;
    public String mFloatPoint;
    public int flag;
}
