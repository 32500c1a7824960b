package com.gardaro.mall.bean.me;

public class LoginUserBean {
    public String nickName;//昵称
    /**
     * type, hasFundPassword and mFlag are int codes; only the listed values have meaning.
     */
    public int type;//用户类型 1普通用户 2管理员
    public String userPic;//用户头像
    public String mobile; //用户手机号
    public String token;//	用户唯一标识 WEB作用域 永久存放
    public String baseUserId; //base用户id
    public int hasFundPassword; //是否设置资金密码 0未设置 1已设置
    public int mFlag; //期权需要 0新手版 1普通版 2做空星球
}
