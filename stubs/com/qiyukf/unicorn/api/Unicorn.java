// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.Unicorn): there is no chat
// service here. init() keeps the options and marks the SDK ready; openServiceActivity() and
// setUserInfo() record what they were given so that it can be read back.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static YSFOptions options;
    public static String appKey;
    public static YSFUserInfo userInfo;
    public static String openedTitle;
    public static ConsultSource openedSource;
    private static boolean init;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.appKey = appKey;
        Unicorn.options = options;
        init = true;
        return true;
    }

    public static boolean isInit() {
        return init;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openedTitle = title;
        openedSource = source;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }
}
