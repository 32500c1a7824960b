/*
 * Static helpers that read app and device information through App.getContext(). getDeviceId tries
 * the IMEI, then the OAID when it is supported, then a fallback id and finally a default id. It
 * caches the first two in preferences, and getSavedDeviceId reads them back in the same priority.
 * Most getters catch any exception and return their initial value.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.gardaro.mall.app.App;

import app.device.DeviceIdHelper;
import app.device.DeviceSupport;

/**
 * 设备信息
 */

public class DeviceInfoUtils {

    /**
     * app版本名称 *
     */
    public static String getAppVersionName() {
        // Returns an empty string if the package lookup throws.
        String versionName = "";
        try {
            PackageManager pm = App.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(App.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 设备ID：依次尝试 IMEI、OAID 及备用标识
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String deviceId = "";
        try {
            deviceId = DeviceIdHelper.getImei(App.getContext());
            // An IMEI that is empty or made only of 0, _, - or : is discarded; a usable one is
            // cached under user_key_imei.
            if (!StringValidator.isBlankOrZeroes(deviceId)) {
                PreferenceUtil.putString("user_key_imei", deviceId);
            } else {
                deviceId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The OAID is tried only when the IMEI gave nothing and the device reports OAID support. A
        // usable OAID is cached under user_key_oaid.
        if (TextUtils.isEmpty(deviceId) && DeviceSupport.isOaidSupported(App.getContext())) {
            try {
                String oaid = DeviceIdHelper.getOaid(App.getContext());
                if (!StringValidator.isBlankOrZeroes(oaid)) {
                    PreferenceUtil.putString("user_key_oaid", oaid);
                    deviceId = oaid;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fallback id is requested only when both earlier sources came up empty, and it is not
        // cached.
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = DeviceIdHelper.getFallbackId(App.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Last resort: a result that is still blank or only zeros and separators is replaced by
        // the default id.
        if (StringValidator.isBlankOrZeroes(deviceId)) {
            deviceId = DeviceIdHelper.getDefaultId(App.getContext());
        }
        return deviceId;
    }

    /**
     * 读取手机型号
     */
    public static String getDeviceModel() {
        String deviceModel = "";
        try {
            deviceModel = android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModel;
    }

    /**
     * 应用市场渠道标识
     */
    public static String getChannelName() {
        // Stays null if the lookup throws or the manifest has no meta-data bundle. A missing
        // JPUSH_CHANNEL key gives the text "null" through String.valueOf.
        String channelName = null;
        try {
            ApplicationInfo appInfo = App.getContext().getPackageManager().getApplicationInfo(App.getContext().getPackageName(), PackageManager.GET_META_DATA);
            channelName = String.valueOf(appInfo.metaData.get("JPUSH_CHANNEL"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * 系统版本号
     */
    public static String getSystemVersion() {
        String systemVersion = "";
        try {
            systemVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemVersion;
    }

    /**
     * 获取保存的设备号
     */
    public static String getSavedDeviceId() {
        // Prefers the cached IMEI over the cached OAID, and returns an empty string when
        // getDeviceId has cached neither.
        String deviceId = PreferenceUtil.getString("user_key_imei");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = PreferenceUtil.getString("user_key_oaid");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return "";
    }

    public static int getProtocolVersion() {
        return 6;
    }
}
