package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The device ids DeviceInfoUtils tries in turn.
 */
public class DeviceIdHelper {

    /**
     * Needs READ_PHONE_STATE; throws where the platform refuses it.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * No OAID provider is built in (see DeviceSupport.isOaidSupported).
     */
    public static String getOaid(Context context) {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getFallbackId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A stable id made from the build properties.
     */
    public static String getDefaultId(Context context) {
        String info = Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.DEVICE + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(info.getBytes()).toString();
    }
}
