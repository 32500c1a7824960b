package app.device;

import android.content.Context;

/**
 * Which device-id sources this build can use.
 */
public class DeviceSupport {

    /**
     * OAID needs the MSA SDK, which the app does not carry.
     */
    public static boolean isOaidSupported(Context context) {
        return false;
    }
}
