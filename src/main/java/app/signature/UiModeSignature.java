/*
 * Pairs the app-version key from SignatureUtils with the night-mode bits of the current
 * configuration, so cached images are kept separate for light and dark modes. The digest receives
 * the delegate's bytes first and then the mode as a 4-byte int.
 */
package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A key object for uniquely identifying UiModes.
 *
 * {@link Configuration#UI_MODE_NIGHT_MASK} should be considered.
 */
public final class UiModeSignature implements Key {

    public final int uiMode;
    public final Key delegate;

    public UiModeSignature(int uiMode, Key delegate) {
        this.uiMode = uiMode;
        this.delegate = delegate;
    }

    @NonNull
    public static Key create(@NonNull Context context) {
        Key signature = SignatureUtils.getSignature(context);
        int uiMode = context.getResources().getConfiguration().uiMode;
        // Masking keeps only the night bits, so changes to the other uiMode bits, such as device
        // type, leave the key unchanged.
        uiMode &= Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(uiMode, signature);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        delegate.updateDiskCacheKey(messageDigest);
        // The fixed order, delegate bytes first and then the mode int, makes the same pair always
        // produce the same digest.
        messageDigest.update(ByteBuffer.allocate(4 /*Integer.BYTES*/).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;
            return uiMode == other.uiMode
                    && delegate.equals(other.delegate);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(delegate,
                uiMode);
    }
}
