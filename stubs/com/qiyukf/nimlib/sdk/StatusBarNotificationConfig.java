// Stand-in for the Qiyu (NIM) SDK's status-bar notification settings
// (com.qiyukf.nimlib.sdk.StatusBarNotificationConfig).
package com.qiyukf.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public int notificationSmallIconId;
    public Class<? extends Activity> notificationEntrance;
}
