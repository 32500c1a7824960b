/*
 * Customer-service GIF loader that keeps the Context it was constructed with for loading images.
 */
package com.gardaro.mall.app;

import android.content.Context;

import com.qiyukf.unicorn.api.UnicornGifImageLoader;

/**
 * GIF loader of the customer-service window.
 */
public class GlideGifImagerLoader implements UnicornGifImageLoader {
    public Context context;

    public GlideGifImagerLoader(Context context) {
        this.context = context;
    }
}
