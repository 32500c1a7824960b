/*
 * Combines a package name, a timestamp and a version into one Glide cache key. Equals, hashCode
 * and the disk digest all use the same three fields, so keys that compare equal also hash and
 * digest alike.
 */
package app.signature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A {@link Key} made of a string, a timestamp and a version.
 */
public class SignatureKey implements Key {
    @NonNull
    public final String packageName;
    public final long timestamp;
    public final int version;

    public SignatureKey(@Nullable String packageName, long timestamp, int version) {
        // A null name becomes the empty string, so equals, hashCode and the digest can use the
        // field without a null check.
        this.packageName = packageName == null ? "" : packageName;
        this.timestamp = timestamp;
        this.version = version;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Twelve bytes hold the 8-byte timestamp followed by the 4-byte version, in ByteBuffer's
        // default big-endian order, and the name bytes follow them in the digest.
        byte[] data = ByteBuffer.allocate(12 /*Long.BYTES+Integer.BYTES*/)
                .putLong(timestamp).putInt(version).array();
        messageDigest.update(data);
        messageDigest.update(packageName.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class must match exactly, so an instance of a subclass never equals a SignatureKey.
        if (o == null || SignatureKey.class != o.getClass()) return false;

        SignatureKey signatureKey = (SignatureKey) o;

        if (timestamp != signatureKey.timestamp) return false;
        if (version != signatureKey.version) return false;
        return packageName.equals(signatureKey.packageName);
    }

    @Override
    public int hashCode() {
        int result = packageName.hashCode();
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + version;
        return result;
    }
}
