/*
 * Sets up, opens and feeds the customer-service chat built on the Unicorn SDK. initCustomerService
 * must run first, because openCustomerService does nothing until Unicorn.isInit() is true.
 * uploadUserInfo sends the current identity as a JSON array of items built by buildJsonItem. Every
 * public method catches and prints its own exceptions, so callers never see a failure.
 */
package app.util3;

import android.content.pm.ActivityInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.app.GlideGifImagerLoader;
import com.gardaro.mall.ui.main.MainActivity;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.customization.input.ActionPanelOptions;
import com.qiyukf.unicorn.api.customization.input.InputPanelOptions;

import app.image2.InitCallback;

import java.util.ArrayList;

public class CustomerServiceUtil {

    /**
     * Builds one user-info entry, and the "hidden" key is written only when isHidden is true, so
     * buildJsonItem("real_name", "x", false) yields {"key":"real_name","value":"x"}.
     */
    public static JSONObject buildJsonItem(String key, Object keyValue, boolean isHidden) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("value", keyValue);
        if (isHidden) {
            jsonObject.put("hidden", true);
        }
        return jsonObject;
    }

    public static void initCustomerService() {
        try {
            YSFOptions ysfOptions = new YSFOptions();
            ysfOptions.uiCustomization = new UICustomization();
            ysfOptions.inputPanelOptions = new InputPanelOptions();
            ysfOptions.inputPanelOptions.showActionPanel = true;
            ysfOptions.inputPanelOptions.actionPanelOptions = new ActionPanelOptions();
            // The action panel is switched on, but its provider hands back a new empty list each
            // time it is asked.
            ysfOptions.inputPanelOptions.actionPanelOptions.actionListProvider = ArrayList::new;
            ysfOptions.uiCustomization.hideAudio = true;
            ysfOptions.uiCustomization.leftAvatar = "file:///android_asset/head_kf.jpg";
            // The user's avatar is read from preferences once, here at init time, so a later
            // change of that preference is not in these options.
            ysfOptions.uiCustomization.rightAvatar = PreferenceUtil.getString("user_key_userpic");
            ysfOptions.uiCustomization.hideAudioWithRobot = true;
            ysfOptions.uiCustomization.hideEmoji = true;
            // The service screens are held upright, like the app's.
            ysfOptions.uiCustomization.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // 状态栏通知配置
            ysfOptions.statusBarNotificationConfig = new StatusBarNotificationConfig();
            ysfOptions.statusBarNotificationConfig.notificationSmallIconId = R.mipmap.ic_launcher;
            // Tapping a status-bar notification from the service opens MainActivity.
            ysfOptions.statusBarNotificationConfig.notificationEntrance = MainActivity.class;
            ysfOptions.gifImageLoader = new GlideGifImagerLoader(App.getContext());
            // An exception anywhere up to and including this call is printed and swallowed, which
            // leaves Unicorn uninitialised, so openCustomerService then silently skips.
            Unicorn.init(App.getContext(), "YOUR_QIYU_APP_KEY", ysfOptions, new InitCallback());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void openCustomerService() {
        try {
            // Opening before init never reaches the SDK; the call simply returns.
            if (Unicorn.isInit()) {
                ConsultSource source = new ConsultSource("", "", "");
                // The window title comes from the ysf_app_name string resource, and the source
                // carries three empty strings.
                Unicorn.openServiceActivity(App.getContext(), App.getContext().getString(R.string.ysf_app_name), source);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void uploadUserInfo() {
        try {
            YSFUserInfo userInfo = new YSFUserInfo();
            JSONArray array = new JSONArray();
            // When logged in, userId and mobile_phone both take the phone. Otherwise
            // only real_name "anonymous" is sent and userId stays unset.
            if (App.getInstance().isLogin()) {
                userInfo.userId = App.getInstance().phone;
                array.add(buildJsonItem("real_name", PreferenceUtil.getString("user_key_nickname"), false));
                array.add(buildJsonItem("mobile_phone", App.getInstance().phone, false));
            } else {
                array.add(buildJsonItem("real_name", "anonymous", false));
            }
            // The items go out as one JSON array string, e.g.
            // [{"key":"real_name","value":"anonymous"}] when logged out.
            userInfo.data = array.toJSONString();
            Unicorn.setUserInfo(userInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
