package com.gardaro.mall.ui.kchart.bean;

/**
 * Cross-hair position of the minute chart with the price, time and percent shown at it.
 */
public class CrossBean {
    public float x;
    public float y;
    public String price;
    public String time;
    public float percent;

    public CrossBean(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
