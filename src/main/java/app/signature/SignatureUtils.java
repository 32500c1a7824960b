/*
 * Builds and caches a Glide key per package name, derived from the app's version code.
 * getSignature checks the shared concurrent map, and on a miss calls createSignature, which reads
 * PackageInfo through getPackageInfo2 and wraps its versionCode text in an ObjectKey. clearCache
 * empties the map so the next lookup builds a fresh key.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A helper class for retrieving and caching signatures based on app version.
 */
public final class SignatureUtils {

    public static final String TAG = "AppVersionSignature";
    public static final ConcurrentMap<String, Key> signatureCache =
            new ConcurrentHashMap<>();

    @Nullable
    public static PackageInfo getPackageInfo2(@NonNull Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0 /*flags*/);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
        }
        return null;
    }

    @NonNull
    public static String getVersionString(@Nullable PackageInfo info) {
        // When package info is missing, a random UUID stands in for the version, so the key
        // matches no earlier one; once stored in the map it stays until clearCache.
        return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    @NonNull
    public static Key getSignature(@NonNull Context context) {
        String packageName = context.getPackageName();
        Key signature = signatureCache.get(packageName);
        if (signature == null) {
            signature = createSignature(context);
            // When two threads miss at once, putIfAbsent keeps whichever key was stored first. The
            // other thread discards its own key and returns the stored one, so all callers share
            // one key per package.
            Key existing = signatureCache.putIfAbsent(packageName, signature);
            if (existing != null) { // lost race
                signature = existing;
            }
        }
        return signature;
    }

    @NonNull
    public static Key createSignature(@NonNull Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        String versionName = getVersionString(packageInfo);
        return new ObjectKey(versionName);
    }

    @VisibleForTesting
    public static void clearCache() {
        signatureCache.clear();
    }
}
