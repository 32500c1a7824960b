// Stand-in for the Qiyu SDK's options (com.qiyukf.unicorn.api.YSFOptions): the fields the app sets.
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.customization.input.InputPanelOptions;

public class YSFOptions {
    public UICustomization uiCustomization;
    public InputPanelOptions inputPanelOptions;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UnicornGifImageLoader gifImageLoader;
}
