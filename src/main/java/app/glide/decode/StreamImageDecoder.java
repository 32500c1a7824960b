/*
 * Decodes a Bitmap from an InputStream on Android P and later. It reads the whole stream into a
 * ByteBuffer, builds an ImageDecoder source from that buffer and hands it to Glide's
 * BitmapImageDecoderResourceDecoder, which applies the requested size and options.
 */
package app.glide.decode;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Decode an Bitmap from an InputStream using the framework {@link ImageDecoder} utils.
 *
 */
@RequiresApi(api = Build.VERSION_CODES.P)
public final class StreamImageDecoder implements ResourceDecoder<InputStream, Bitmap> {
    public final BitmapImageDecoderResourceDecoder bitmapDecoder = new BitmapImageDecoderResourceDecoder();

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options)
            throws IOException {
        // Every stream is accepted without reading any bytes, so an unsupported or broken image
        // shows up only when decode runs.
        return true;
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(
            @NonNull InputStream is, int requestedWidth, int requestedHeight,
            @NonNull Options options)
            throws IOException {

        // The full stream is buffered in memory so ImageDecoder can be given a ByteBuffer source;
        // memory use grows with the encoded size of the image.
        ByteBuffer buffer = ByteBufferUtil.fromStream(is);
        ImageDecoder.Source source = ImageDecoder.createSource(buffer);
        return bitmapDecoder.decode(source, requestedWidth, requestedHeight, options);
    }
}
