/*
 * Adapts a Bitmap resource into a BitmapDrawable resource so Glide can hand out drawables. The
 * static factories build the wrapped Bitmap resource from a bitmap and a pool, and create pairs it
 * with the Resources used to make each drawable. Size, recycling and initialization all pass
 * straight through to the wrapped Bitmap resource, so this object holds no pixels of its own.
 */
package app.glide.decode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Preconditions;

/**
 * A resource that wraps a {@link BitmapDrawable}.
 *
 */
public final class BitmapDrawableResource implements Resource<BitmapDrawable>, Initializable {
    /**
     * Given to every drawable built by get, so the drawables take their display density from these
     * Resources.
     */
    public final Resources resources;
    public final Resource<Bitmap> bitmapResource;

    @Deprecated
    public static BitmapDrawableResource obtainFromContext(
            Context context, Bitmap bitmap) {
        // A null from BitmapResource.obtain makes create return null, and the cast then passes
        // that null through unchanged.
        return (BitmapDrawableResource)
                create(context.getResources(), BitmapResource.obtain(bitmap, Glide.get(context).getBitmapPool()));
    }

    @Deprecated
    public static BitmapDrawableResource obtainFromPool(
            Resources resources, BitmapPool bitmapPool, Bitmap bitmap) {
        return (BitmapDrawableResource)
                create(resources, BitmapResource.obtain(bitmap, bitmapPool));
    }

    @Nullable
    public static Resource<BitmapDrawable> create(
            @NonNull Resources resources, @Nullable Resource<Bitmap> bitmapResource) {
        // A null input yields null rather than a wrapper, so a failed bitmap decode stays a null
        // result.
        if (bitmapResource == null) {
            return null;
        }
        return new BitmapDrawableResource(resources, bitmapResource);
    }

    public BitmapDrawableResource(
            @NonNull Resources resources, @NonNull Resource<Bitmap> bitmapResource) {
        this.resources = Preconditions.checkNotNull(resources);
        this.bitmapResource = Preconditions.checkNotNull(bitmapResource);
    }

    @NonNull
    @Override
    public Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @NonNull
    @Override
    public BitmapDrawable get() {
        // A new BitmapDrawable is built on each call, but all of them share the single bitmap held
        // by the wrapped resource.
        return new BitmapDrawable(resources, bitmapResource.get());
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        // The wrapped resource holds the one bitmap shared by every drawable from get, so none of
        // those drawables should be drawn after this.
        bitmapResource.recycle();
    }

    @Override
    public void initialize() {
        // Only wrapped resources that implement Initializable get the call; any other kind is left
        // as it is.
        if (bitmapResource instanceof Initializable) {
            ((Initializable) bitmapResource).initialize();
        }
    }
}
