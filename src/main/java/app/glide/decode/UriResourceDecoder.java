/*
 * Turns an android.resource Uri into a Bitmap resource in two steps. The ResourceDrawableDecoder
 * first loads the Drawable the Uri names. ServiceUtils.toBitmapResource then gets that Drawable,
 * the requested size and the BitmapPool, and its Bitmap resource is returned.
 */
package app.glide.decode;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Decodes an {@link android.graphics.Bitmap} from an {@link android.net.Uri}. */
public class UriResourceDecoder implements ResourceDecoder<Uri, Bitmap> {
    public final ResourceDrawableDecoder drawableDecoder;
    public final BitmapPool bitmapPool;

    public UriResourceDecoder(ResourceDrawableDecoder drawableDecoder, BitmapPool bitmapPool) {
        this.drawableDecoder = drawableDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull Uri source, @NonNull Options options)  {
        // Only Uris whose scheme is exactly android.resource are taken; a Uri with no scheme gives
        // null, and equals returns false for it.
        return "android.resource".equals(source.getScheme());
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(
            @NonNull Uri source, int width, int height, @NonNull Options options) {
        Resource<Drawable> drawableResource = drawableDecoder.decode(source, width, height, options);
        // A failed Drawable load ends here with null and never reaches the conversion step.
        if (drawableResource == null) {
            return null;
        }
        Drawable drawable = drawableResource.get();
        return ServiceUtils.toBitmapResource(bitmapPool, drawable, width, height);
    }
}
