/*
 * Wraps three stock Glide bitmap transformations as enum constants, so one shared instance of each
 * can be passed wherever a Transformation<Bitmap> is expected. Every call is forwarded to the
 * wrapped transformation.
 */
package com.gardaro.mall.app.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.security.MessageDigest;

/**
 * 图片变换: each constant applies Glide's transformation of the same name.
 */
public enum ImageTransform implements Transformation<Bitmap> {
    /**
     * Each constant builds its Glide transformation once, when the enum class loads, and reuses it
     * for every image.
     */
    CENTER_CROP(new CenterCrop()),
    FIT_CENTER(new FitCenter()),
    CIRCLE_CROP(new CircleCrop());

    private final Transformation<Bitmap> transformation;

    ImageTransform(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        // The wrapped transformation does the work. For example, CIRCLE_CROP returns the bitmap
        // cut to a circle at outWidth by outHeight.
        return transformation.transform(context, resource, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk-cache key comes from the wrapped transformation, so cached results of different
        // constants do not collide.
        transformation.updateDiskCacheKey(messageDigest);
    }
}
