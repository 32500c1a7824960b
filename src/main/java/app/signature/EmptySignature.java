package app.signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * An empty key that does not affect cache key.
 */
public final class EmptySignature implements Key {
    /**
     * equals is not overridden, so share this instance to keep keys equal by identity.
     */
    public static final EmptySignature EMPTY = new EmptySignature();

    /**
     * @return Singleton of {@link EmptySignature}.
     */
    @NonNull
    public static EmptySignature getInstance() {
        return EMPTY;
    }

    /**
     * Writes nothing, so wrapping keys see no change in their digest.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
