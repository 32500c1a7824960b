package app.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import load.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

  public static final Set<String> HTTP_SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList("http", "https")));
  public final ModelLoader<UrlModel, Data> urlLoader;

  public HttpUriLoader(ModelLoader<UrlModel, Data> urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // The Uri is passed on as its full string, so the key and the fetch are whatever the UrlModel
    // loader produces for that string.
    UrlModel urlModel = new UrlModel(uri.toString());
    return urlLoader.buildLoadData(urlModel, width, height, options);
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    // Only http and https are accepted; a null scheme returns false.
    return HTTP_SCHEMES.contains(uri.getScheme());
  }

  public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(LoginUtils loginUtils) {
      // The UrlModel-to-InputStream loader is looked up on each build call.
      return new HttpUriLoader<>(loginUtils.getModelLoader(UrlModel.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
