/*
 * Glide model loader for local Uris with a file, android.resource or content scheme. Each nested
 * factory is both the ModelLoaderFactory and the UriDataOpener its loader uses, so build returns a
 * loader that wraps the factory itself. open then picks Glide's local-Uri fetcher for
 * ParcelFileDescriptor, AssetFileDescriptor or InputStream data. Every fetcher reads through the
 * ContentResolver given to its factory.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import app.signature.ObjectKey;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {

  /**
   * The scheme must match exactly; any other scheme, or none, makes handles return false so that
   * other loaders can be tried.
   */
  public static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList("file", "android.resource", "content")));

  public final UriDataOpener<Data> opener;

  public UriLoader(UriDataOpener<Data> opener) {
    this.opener = opener;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // The cache key is an ObjectKey over the Uri alone, so width, height and options do not change
    // it.
    return new LoadData<>(new ObjectKey(uri), opener.open(uri));
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }


  public static class ParcelFileDescriptorFactory
      implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriDataOpener<ParcelFileDescriptor> {
    /**
     * The resolver that every fetcher created by open reads through.
     */
    public final ContentResolver contentResolver;

    public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> open(Uri model) {
      return new FileDescriptorLocalUriFetcher(contentResolver, model);
    }

    @NonNull
    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory loginUtils) {
      // The registry argument goes unused; the factory itself serves as the opener.
      return new UriLoader<>(this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }


  public static final class AssetFileDescriptorFactory
      implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriDataOpener<AssetFileDescriptor> {
    public final ContentResolver contentResolver;

    public AssetFileDescriptorFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @Override
    public DataFetcher<AssetFileDescriptor> open(Uri model) {
      return new AssetFileDescriptorLocalUriFetcher(contentResolver, model);
    }

    @Override
    public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory loginUtils) {
      return new UriLoader<>(this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }


  public static class StreamFactory
      implements ModelLoaderFactory<Uri, InputStream>, UriDataOpener<InputStream> {
    public final ContentResolver contentResolver;

    public StreamFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @Override
    public DataFetcher<InputStream> open(Uri model) {
      return new StreamLocalUriFetcher(contentResolver, model);
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory loginUtils) {
      return new UriLoader<>(this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /**
   * Turns a Uri into a DataFetcher for one data type; the three factories above implement it.
   */
  public interface UriDataOpener<Data> {
    DataFetcher<Data> open(Uri uri);
  }
}
