/*
 * Reads and writes key-value settings through the Tray library's AppPreferences, created once on
 * first use with the application context. Every accessor goes through getPreferences, so callers
 * need no setup call. Getters supply fixed defaults when a key is missing: "" for strings, 0 for
 * int and long, and false for booleans unless the caller passes a default.
 */
package app.util3;

import android.text.TextUtils;

import com.gardaro.mall.app.App;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.WrongTypeException;

/**
 * AppPreferences 读写
 */
public class PreferenceUtil {

    public static AppPreferences preferences;

    /**
     * AppPreferences
     */
    public static AppPreferences getPreferences() {
        // The null check is repeated inside the lock so that two threads arriving together create
        // only one instance.
        if (preferences == null) {
            synchronized (AppPreferences.class) {
                if (preferences == null) {
                    preferences = new AppPreferences(App.getContext());
                }
            }
        }
        return preferences;
    }

    /**
     * String
     */
    public static void putString(String key, String value) {
        getPreferences().put(key, value);
    }

    /**
     * String
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * int
     */
    public static void putInt(String key, int value) {
        getPreferences().put(key, value);
    }

    /**
     * int
     */
    public static int getInt(String key) {
        return getIntOr(key, 0);
    }

    /**
     * int
     */
    public static int getIntOr(String key, int defaultValue) {
        // An empty or null key returns defaultValue without touching storage.
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            return getPreferences().getInt(key, defaultValue);
        } catch (WrongTypeException e) {
            return 0;
        }
    }

    /**
     * Boolean
     */
    public static void putBoolean(String key, boolean value) {
        getPreferences().put(key, value);
    }

    /**
     * Boolean
     */
    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    /**
     * Boolean
     */
    public static boolean getBooleanOr(String key, boolean defaultValue) {
        // Unlike getBoolean, the fallback for a missing key comes from the caller.
        return getPreferences().getBoolean(key, defaultValue);
    }

    /**
     * Long
     */
    public static void putLong(String key, long value) {
        getPreferences().put(key, value);
    }

    /**
     * Long
     */
    public static long getLong(String key) {
        return getPreferences().getLong(key, 0L);
    }


    public static void remove2(String key) {
        // After removal, the getters return their defaults for this key.
        getPreferences().remove(key);
    }
}
