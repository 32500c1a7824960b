/*
 * Extends JPush's JCommonService without overriding or adding any behavior.
 */
package com.gardaro.mall.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
