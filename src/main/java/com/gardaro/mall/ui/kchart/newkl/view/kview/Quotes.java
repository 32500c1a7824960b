package com.gardaro.mall.ui.kchart.newkl.view.kview;

/**
 * One bar (or timeline point) of the K-line view with its indicator values.
 */
public class Quotes {
    public float o;
    public float h;
    public float l;
    public float c;
    public float vol;
    //价格文本
    public String mC;
    public long t;

    public float ma5, ma10, ma20;
    public float volMa5, volMa10;
    public float mb, up, dn;
    public float dif, dea, macd;
    public float rsi6, rsi12, rsi24;
    public float k, d, j;

    public Quotes(float o, float h, float l, float c, String mC, long t) {
        this.o = o;
        this.h = h;
        this.l = l;
        this.c = c;
        this.mC = mC;
        this.t = t;
    }
}
