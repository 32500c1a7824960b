/*
 * Loads images into an ImageView through Glide, each method pairing a source (resource id, Uri or
 * URL) with a transform and, in most, placeholder and error drawables. Each loading method first
 * returns without action when the view or its context is null, then starts a request bound to the
 * view's context. clear cancels the request held by a view.
 */
package app.util3;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.gardaro.mall.R;
import com.gardaro.mall.app.image.ImageTransform;

/**
 * Glide图片加载
 */

public class ImageLoader {

    public static void loadResource(ImageView imageView, int resourceId) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        // asBitmap decodes one static frame, so an animated source shows only its first frame.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(resourceId)
                .transform(ImageTransform.CENTER_CROP)
                .into(imageView);
    }

    public static void loadUri(ImageView imageView, Uri uri) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        // The empty_z mipmap shows while loading and again if the load fails.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(uri)
                .transform(ImageTransform.FIT_CENTER)
                .placeholder(R.mipmap.empty_z)
                .error(R.mipmap.empty_z)
                .into(imageView);
    }

    public static void loadUrl(ImageView imageView, String imageUrl) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .transform(ImageTransform.FIT_CENTER)
                .placeholder(R.mipmap.empty_z)
                .error(R.mipmap.empty_z)
                .into(imageView);
    }

    public static void loadUrlWithOptions(ImageView imageView, String imageUrl, ImageTransform centerCrop) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        // No placeholder or error drawable is set here, and the caller's transform replaces the
        // fixed one used by the other loaders.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .transform(centerCrop)
                .into(imageView);
    }

    public static void loadUrlWithPlaceholder(ImageView imageView, String imageUrl, Integer errorPlaceholder, Integer emptyPlaceholder) {
        // Delegates with FIT_CENTER; the Integer ids are unboxed for Glide's placeholder and error
        // calls, so a null id throws NullPointerException.
        loadUrlWithPlaceholderAndOptions(imageView, imageUrl, errorPlaceholder, emptyPlaceholder, ImageTransform.FIT_CENTER);
    }

    public static void loadUrlWithPlaceholderAndOptions(ImageView imageView, String imageUrl, Integer errorPlaceholder, Integer emptyPlaceholder, ImageTransform fitCenter) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .placeholder(emptyPlaceholder)
                .error(errorPlaceholder)
                .transform(fitCenter)
                .into(imageView);
    }

    public static void clear(ImageView imageView) {
        // Any exception from clearing is printed and swallowed, so teardown code may call this
        // without its own handling.
        try {
            if (imageView == null || imageView.getContext() == null) {
                return;
            }
            Glide.with(imageView.getContext()).clear(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadCircle(ImageView imageView, String imageUrl) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        // asGif requests animated GIF decoding, with the circle crop applied; empty_z covers
        // loading and failure.
        Glide.with(imageView.getContext())
                .asGif()
                .load(imageUrl)
                .placeholder(R.mipmap.empty_z)
                .error(R.mipmap.empty_z)
                .transform(ImageTransform.CIRCLE_CROP)
                .into(imageView);
    }

    public static void loadUrlWithDefault(ImageView imageView, String imageUrl) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .transform(ImageTransform.CENTER_CROP)
                .placeholder(R.mipmap.empty_z)
                .error(R.mipmap.empty_z)
                .into(imageView);
    }

    public static void loadUrlSized(ImageView imageView, String imageUrl, Integer errorPlaceholder, Integer emptyPlaceholder) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        // Same as loadUrlWithDefault but with caller-supplied placeholder and error ids, which
        // must not be null.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .transform(ImageTransform.CENTER_CROP)
                .placeholder(emptyPlaceholder)
                .error(errorPlaceholder)
                .into(imageView);
    }

    public static void loadUrlRgb565(ImageView imageView, String imageUrl, Integer errorPlaceholder, Integer emptyPlaceholder) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        // Integer.MIN_VALUE is Glide's original-size marker, so the image is decoded at full size
        // rather than the view's; RGB_565 is requested to use two bytes per pixel instead of four.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .placeholder(emptyPlaceholder)
                .error(errorPlaceholder)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(ImageTransform.FIT_CENTER)
                .into(imageView);
    }
}
