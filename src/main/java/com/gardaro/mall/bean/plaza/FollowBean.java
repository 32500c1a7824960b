package com.gardaro.mall.bean.plaza;

import com.gardaro.mall.widget.adapter.entity.MultiItemEntity;

/**
 * 首页关注者
 */
public class FollowBean implements MultiItemEntity {
    public int mItemType;
    public String cr; //24小时涨跌幅：
    public String cv; //24小时涨跌值：850
    public String amount; //持仓量:
    public String fee; //手续费:
    public String orderNo; //订单号:
    public String openTime; //持仓时间:
    public String openGetTime;
    public String closeTime; //平仓时间:
    public String closePrice;//最终平仓价
    public String close;
    /**
     * This float sits beside the string mFloatPoint; nothing here keeps them in step.
     */
    public float mFloatPointV;
    public String mFloatPoint;//浮点
    public int profit;//止盈:
    public int isConcern; //是否关注：1：已关注、0：未关注
    public int lossfit;//止损：
    public String last; //现价:
    public String userPic; //用户头像:
    public String profitRate; //收益率：
    public String nickName; //用户昵称：
    public String productId; // 品种id:
    public String contractCode; //品种代码：
    public String phone; //手机号：
    public String time; //时间戳：
    public String mTime;
    public long currentTime;
    public String openPrice; //开仓价：
    public int concernCount;//关注数量：
    public String fellowCount;//跟单数量：
    public String productName; //品种名称：
    /**
     * A query code from 0 to 4; other values have no listed meaning.
     */
    public int orderNumber;//私有：查询条件：默认0，我的关注1，我的跟单2，我的，3浮盈升序排列，4浮盈降序排列
    public int flag; //私有：交易类型 期货:3 期权:4

    /**
     * Returns whatever mItemType holds, which is 0 unless it was set.
     */
    @Override
    public int getItemType() {
        return mItemType;
    }
}
