/*
 * Holds one list item's picture, detail id and target path.
 */
package com.gardaro.mall.bean.home;

public class CircleDateBean {

    public String listPic;
    public String deaTail;//详情ID
    public String listUrl;// 跳转路径 空则为不可跳转
}
