/*
 * Holds one product's quote: code, name, prices, change values and display state.
 */
package com.gardaro.mall.bean.marke;

public class MarketBean {

    public String code;
    public String name;
    public int mClose = 1;//开闭市
    public String time;
    public String cv;
    public String cr;
    public String last;
    public String open;
    public String high;//最高价
    public String low;
    public String close;
    /**
     * The rise and fall shares start as an even 50/50 split, and both counts start at zero.
     */
    public int mRose = 50;
    public int mFall = 50;
    public int mRoseNum = 0;
    public int mFallNum = 0;
    public int mIcon;//0 无图 1涨：2跌：
    public String mSt;
    public String mOt;
    public long mTime;
    public float mCv;

    public boolean mPos;//红绿色
    public boolean mCoupon;
}
