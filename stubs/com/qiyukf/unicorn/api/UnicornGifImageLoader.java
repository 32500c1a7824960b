// Stand-in for the Qiyu SDK's GIF loader type (com.qiyukf.unicorn.api.UnicornGifImageLoader),
// set as YSFOptions.gifImageLoader; the stand-in shows no images, so it calls no method on it.
package com.qiyukf.unicorn.api;

public interface UnicornGifImageLoader {
}
