// Stand-in for the Qiyu SDK's image-loader type (com.qiyukf.unicorn.api.UnicornImageLoader), the
// last argument of Unicorn.init; the stand-in shows no images, so it calls no method on it.
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
