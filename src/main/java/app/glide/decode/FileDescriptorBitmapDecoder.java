/*
 * Decodes a Bitmap from a ParcelFileDescriptor by handing both the handles check and the decode to
 * the shared Downsampler. This class only adapts that Downsampler to the ResourceDecoder interface
 * for file descriptor sources.
 */
package app.glide.decode;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;

/** Decodes {@link Bitmap Bitmaps} from {@link java.io.FileDescriptor FileDescriptors}. */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public final class FileDescriptorBitmapDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {

    public final Downsampler downsampler;

    public FileDescriptorBitmapDecoder(Downsampler downsampler) {
        this.downsampler = downsampler;
    }

    @Override
    public boolean handles(@NonNull ParcelFileDescriptor source, @NonNull Options options) {
        return downsampler.handles(source);
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(
            @NonNull ParcelFileDescriptor source, int width, int height, @NonNull Options options)
            throws IOException {
        // Width and height are the requested target size; the Downsampler picks the actual sampled
        // size, and its result may be null.
        return downsampler.decode(source, width, height, options);
    }
}
