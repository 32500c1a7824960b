/*
 * One charge option: score, normal and selected pictures, amount, code.
 */
package com.gardaro.mall.bean.capital;

public class PriceBean {
    public String score;
    public String chargePicture;
    public String selectPicture;
    public String chargeAmount;
    public String chargeCode;

}
