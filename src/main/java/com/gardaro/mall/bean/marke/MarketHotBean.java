/*
 * Holds a product quote together with the chart geometry drawn for it. setResetData takes a list
 * of KData points and the chart size. It fills mVerticalXList and mHorizontalYList with the grid
 * line positions, writes each point's centerX and closeY back into its KData object, and keeps the
 * list in mTotalDataList. The grid lists are created on first use and are cleared and refilled on
 * each later call that passes its input checks.
 */
package com.gardaro.mall.bean.marke;

import com.gardaro.mall.bean.ml.KData;

import java.util.ArrayList;
import java.util.List;

import app.util3.DecimalUtil;

public class MarketHotBean {

    public String code;
    public String name;
    public String time;
    public String cv;
    public String cr;
    public String last;
    public String open;
    public String high;//最高价
    public String low;
    public String close;

    public int mHot;//0：冷;1：热
    public int mRose = 50;
    public int mFall = 50;
    public int mRoseNum = 0;
    public int mFallNum = 0;
    public int mIcon;//0:涨:1:跌:2:balance
    public long mTime;

    public float mCv;

    /**
     * Set by setResetData to the same list object it received, whose entries then carry centerX
     * and closeY.
     */
    public List<KData> mTotalDataList;
    /**
     * Y positions of the six horizontal grid lines, spaced height/5 apart and starting at 0.
     */
    public List<Float> mHorizontalYList;
    /**
     * X positions of the five vertical grid lines, spaced width/4 apart and starting at the border
     * padding.
     */
    public List<Float> mVerticalXList;//纵坐标
    /**
     * Y of the highest close price. It is set to the first horizontal line's y, because the offset
     * of the maximum from itself is zero.
     */
    public float mMaxPriceY;

    public MarketHotBean() {

    }

    /**
     * Maps the decimal-place count from DecimalUtil.decimalPlaces to one price step: 7 places give
     * 0.0000001, 2 places give 0.01, and any other count, including 0, 1 or more than 7, gives
     * 0.1.
     */
    private float getCloseLength(String close) {

        int data = DecimalUtil.decimalPlaces(close);

        if (data == 7) {
            return 0.0000001f;

        } else if (data == 6) {
            return 0.000001f;

        } else if (data == 5) {
            return 0.00001f;

        } else if (data == 4) {
            return 0.0001f;

        } else if (data == 3) {
            return 0.001f;

        } else if (data == 2) {
            return 0.01f;

        } else {
            return 0.1f;
        }
    }

    /**
     * Builds a 5-column, 6-row grid and positions every point. Returns early, changing nothing,
     * for zero width or height or a null or empty list.
     */
    public void setResetData(List<KData> totalDataList, float mKWidth, float mKHeight, float mBorderPadding) {
        if (mKWidth == 0 || mKHeight == 0 || totalDataList == null || totalDataList.isEmpty()) return;
        if (mVerticalXList == null) {
            mVerticalXList = new ArrayList<>();
        }
        if (mHorizontalYList == null) {
            mHorizontalYList = new ArrayList<>();
        }
        // Four gaps across the width give five lines; width 400 with padding 10 gives x = 10, 110,
        // 210, 310, 410.
        float stepW = mKWidth / 4;
        int x1 = 5;
        mVerticalXList.clear();
        for (int i = 0; i < x1; i++) {
            mVerticalXList.add(i * stepW + mBorderPadding);
        }

        int y1 = 6;
        // Five gaps down the height give six lines; height 500 gives y = 0, 100, 200, 300, 400,
        // 500.
        float stepH = mKHeight / 5;
        mHorizontalYList.clear();
        for (int i = 0; i < y1; i++) {
            mHorizontalYList.add(i * stepH);
        }

        if (mVerticalXList == null || mHorizontalYList == null) return;
        float lineX = mVerticalXList.get(mVerticalXList.size() - 1) - mVerticalXList.get(0);
        // Each point gets an equal slot of the span between the outer lines; 4 points over a span
        // of 400 get 100 each.
        float mItemWidth = lineX / totalDataList.size();//单个宽度
        float maxPrice = totalDataList.get(0).closePrice;
        float lowPrice = totalDataList.get(0).closePrice;
        int size = totalDataList.size();
        for (int i = 0; i < size; i++) {
            KData kData = totalDataList.get(i);
            // Points are right-aligned, so the last one sits half a slot left of the rightmost
            // line. With the numbers above, i=0 gives 410-300-50=60 and i=3 gives 360.
            kData.centerX = mVerticalXList.get(mVerticalXList.size() - 1)
                    - (totalDataList.size() - i - 1) * mItemWidth
                    - (mItemWidth / 2);
            if (kData.closePrice >= maxPrice) {
                maxPrice = kData.closePrice;
            }
            if (kData.closePrice <= lowPrice) {
                lowPrice = kData.closePrice;
            }
        }
        float maxMinPrice = (maxPrice - lowPrice);
        // Prices are mapped onto the first four rows only, from y0 to y4, which leaves the bottom
        // row free.
        float lineY = mHorizontalYList.get(4) - mHorizontalYList.get(0);
        getCloseLength(String.valueOf(totalDataList.get(0).closePrice));
        // Pixels per price unit. When all closes are equal it is zero, which puts every point on
        // the top line and avoids dividing by zero. A range of 10 to 14 over 400 pixels gives 100.
        float closeHeightLit = maxMinPrice == 0 ? 0 : lineY / maxMinPrice;//保证价格刻度在坐标槽中对齐
        mMaxPriceY = mHorizontalYList.get(0) + (maxPrice - maxPrice) * closeHeightLit;
        for (KData kData : totalDataList) {
            // Higher prices sit higher on screen: closes 10, 12, 14 and 11 give y = 400, 200, 0
            // and 300.
            kData.closeY = mHorizontalYList.get(0) + (maxPrice - kData.closePrice) * closeHeightLit;
        }
        mTotalDataList = totalDataList;
    }
}
