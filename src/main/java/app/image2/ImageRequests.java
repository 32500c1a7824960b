package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import app.request.h_2;
import app.request.l_2;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import f.c;
import f.j_2;

import f0.f_2;
import f0.g_2;

import java.io.File;
import java.net.URL;

/**
 * Every override here delegates to the parent and casts the result to this package's types. A cast
 * throws ClassCastException if the parent returns any other type.
 */
public class ImageRequests extends j_2 {
    public ImageRequests(
            @NonNull c glide,
            @NonNull h_2 requestTracker,
            @NonNull l_2 targetTracker,
            @NonNull Context context) {
        super(glide, requestTracker, targetTracker, context);
    }

    @Override
    public void X(@NonNull g_2 toSet) {
        // Options that are already ImageRequestOptions pass through unchanged. Any other g_2 is
        // first applied with a(...) to a fresh ImageRequestOptions.
        if (toSet instanceof ImageRequestOptions) {
            super.X(toSet);
        } else {
            super.X(new ImageRequestOptions().a(toSet));
        }
    }

    @NonNull
    @Override
    public ImageRequests r(f_2<Object> requestListener) {
        return (ImageRequests) super.r(requestListener);
    }

    @NonNull
    @Override
    public synchronized ImageRequests s(@NonNull g_2 requestOptions) {
        return (ImageRequests) super.s(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> RequestBuilder<ResourceType> t(@NonNull Class<ResourceType> resourceClass) {
        // Builds the builder here instead of calling the parent, so callers get this package's
        // RequestBuilder for any resource class. It passes the parent's fields a and b and this
        // instance.
        return new RequestBuilder<>(a, this, resourceClass, b);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Bitmap> u() {
        return (RequestBuilder<Bitmap>) super.u();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> v() {
        return (RequestBuilder<Drawable>) super.v();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<File> w() {
        return (RequestBuilder<File>) super.w();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<GifDrawable> x() {
        return (RequestBuilder<GifDrawable>) super.x();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<File> A(@Nullable Object model) {
        // Unlike k with the same argument, this returns a File builder, not a Drawable one.
        return (RequestBuilder<File>) super.A(model);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<File> B() {
        return (RequestBuilder<File>) super.B();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> h(@Nullable Bitmap bitmap) {
        return (RequestBuilder<Drawable>) super.h(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> g(
            @Nullable Drawable drawable) {
        return (RequestBuilder<Drawable>) super.g(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> d(@Nullable Uri uri) {
        return (RequestBuilder<Drawable>) super.d(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> f(@Nullable File file) {
        return (RequestBuilder<Drawable>) super.f(file);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> l(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (RequestBuilder<Drawable>) super.l(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> k(@Nullable Object model) {
        return (RequestBuilder<Drawable>) super.k(model);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> q(@Nullable String string) {
        return (RequestBuilder<Drawable>) super.q(string);
    }

    /**
     * Deprecated but still overridden, so callers that use it also get the narrowed return type.
     */
    @CheckResult
    @Deprecated
    @Override
    public RequestBuilder<Drawable> c(@Nullable URL url) {
        return (RequestBuilder<Drawable>) super.c(url);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> e(@Nullable byte[] model) {
        return (RequestBuilder<Drawable>) super.e(model);
    }

    @NonNull
    @Override
    public synchronized ImageRequests V(@NonNull g_2 toAdd) {
        return (ImageRequests) super.V(toAdd);
    }
}
