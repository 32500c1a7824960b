/*
 * Describes one payment channel: number, open state, name, description, code.
 */
package com.gardaro.mall.bean.capital;

public class ChannelBean {

    public int channel;
    public int openState;
    public String payName;
    public String desc;

    public String payCode;
}
