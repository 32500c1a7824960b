/*
 * Subclasses Glide's RequestManager so that each builder and options method keeps a precise return
 * type. Every override hands the call to the parent unchanged and only casts the result. Methods
 * that return the manager are cast to ImageRequests, so chained default-option calls keep the
 * subclass type. Methods that return builders are cast to the matching RequestBuilder type.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class ImageRequests extends RequestManager {
    public ImageRequests(
            @NonNull Glide glide,
            @NonNull Lifecycle requestTracker,
            @NonNull RequestManagerTreeNode targetTracker,
            @NonNull Context context) {
        // Passes all four collaborators straight to the parent, which owns lifecycle tracking and
        // request tracking.
        super(glide, requestTracker, targetTracker, context);
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already RequestOptions pass through unchanged. Any other options are
        // first applied with apply(...) to a fresh RequestOptions.
        if (toSet instanceof RequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new RequestOptions().apply(toSet));
        }
    }

    /**
     * The cast to ImageRequests succeeds only when the parent returns this same instance;
     * otherwise it throws ClassCastException at the call site.
     */
    @NonNull
    @Override
    public ImageRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (ImageRequests) super.addDefaultRequestListener(requestListener);
    }

    /**
     * Being synchronized, it locks on this instance, so concurrent changes to the default options
     * are applied one at a time, just as in setDefaultRequestOptions.
     */
    @NonNull
    @Override
    public synchronized ImageRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (ImageRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The parent builds the RequestBuilder for any resource class from its glide and context
        // fields and this instance.
        return super.as(resourceClass);
    }

    /**
     * The generic cast only restates the type, because generics are erased at runtime; it checks
     * nothing and cannot fail.
     */
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        return (RequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return (RequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<File> asFile() {
        return (RequestBuilder<File>) super.asFile();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<GifDrawable> asGif() {
        return (RequestBuilder<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<File> download(@Nullable Object model) {
        // Unlike load with the same argument, this returns a File builder, not a Drawable one.
        return (RequestBuilder<File>) super.download(model);
    }

    /**
     * Takes no model, so the caller has to give one on the returned File builder before the
     * request can run.
     */
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<File> downloadOnly() {
        return (RequestBuilder<File>) super.downloadOnly();
    }

    /**
     * Every load overload returns a Drawable builder, and javac picks the overload from the
     * argument's static type.
     */
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (RequestBuilder<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(
            @Nullable Drawable drawable) {
        return (RequestBuilder<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (RequestBuilder<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable File file) {
        return (RequestBuilder<Drawable>) super.load(file);
    }

    /**
     * Accepts either a drawable or a raw resource id, boxed so that null can be passed.
     */
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (RequestBuilder<Drawable>) super.load(resourceId);
    }

    /**
     * Catches any argument whose static type matches no narrower overload; for example, a String
     * held in an Object variable comes here instead of load(String).
     */
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        return (RequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return (RequestBuilder<Drawable>) super.load(string);
    }

    @CheckResult
    @Deprecated
    @Override
    public RequestBuilder<Drawable> load(@Nullable URL url) {
        return (RequestBuilder<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (RequestBuilder<Drawable>) super.load(model);
    }

    /**
     * Returns this manager cast to ImageRequests, and it is synchronized on the instance like
     * applyDefaultRequestOptions.
     */
    @NonNull
    @Override
    public synchronized ImageRequests setDefaultRequestOptions(@NonNull RequestOptions toAdd) {
        return (ImageRequests) super.setDefaultRequestOptions(toAdd);
    }
}
