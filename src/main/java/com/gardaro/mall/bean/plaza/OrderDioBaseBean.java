/*
 * Holds the current user's entry alongside the ranked list of lucky users.
 */
package com.gardaro.mall.bean.plaza;

import java.util.List;

public class OrderDioBaseBean {

    public OrderPicBean singleUser; //当前用户
    public List<OrderPicBean> luckyUser; //排名
}
