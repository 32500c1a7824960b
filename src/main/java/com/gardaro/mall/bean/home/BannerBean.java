/*
 * Holds one banner's activity name, image, H5 link, type, and login and header flags.
 */
package com.gardaro.mall.bean.home;

public class BannerBean {
    public String activityName;
    public String score;
    public String activityImageUrl;//PC端跳转活动详情的图片
    public String activityHtml5Url;//H5端跳转H5的外链链接 ，"" 为无点击
    public int type;//1:仅广告图 2:广告文章 3:H5 4:新用户活动
    public String rechargeAmount;
    public int isNeedHead;
    public String detail;
    public int isLogin;
    public int flag;

    public BannerBean() {
    }

    /**
     * Fills only the image and link URLs and leaves every other field at its default.
     */
    public BannerBean(String activityImageUrl, String activityHtml5Url) {
        this.activityImageUrl = activityImageUrl;
        this.activityHtml5Url = activityHtml5Url;
    }
}
