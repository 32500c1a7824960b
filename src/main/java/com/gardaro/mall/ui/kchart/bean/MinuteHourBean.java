package com.gardaro.mall.ui.kchart.bean;

import app.util3.DecimalUtil;

/**
 * One minute point of the minute charts: HH:mm time, price (text and parsed), percent against
 * the reference price, running total and average.
 */
public class MinuteHourBean {
    public String time;
    public float percent;
    public float average;
    public float total;
    private String price;
    private float newPrice;

    public void setPrice(String price) {
        this.price = price;
        newPrice = DecimalUtil.parseFloatOr(price, 0);
    }

    public String getPrice() {
        return price;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public String getTime() {
        return time;
    }

    public float getPercent() {
        return percent;
    }
}
