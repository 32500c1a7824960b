/*
 * Holds the VIP rank, the current experience, the experience still needed for the next rank, and
 * the active discount.
 */
package com.gardaro.mall.bean.other;

public class VipValueBean {
    public int rank; //当前等级
    public int experience; //当前经验
    public int difference ;//距离下一级别所需经验
    public int effect; //正在生效的折扣优惠
    public int mDifference;
    public int mExperience;
}
