/*
 * Offers one interface for reading orientation, image type and a decoded Bitmap from either an
 * InputStream or a ParcelFileDescriptor. Each implementation holds a rewinder, so every read
 * starts from the beginning of the data. Callers can therefore read orientation and type first and
 * then decode from the same source. Header parsing goes through ImageHeaderParserUtils with the
 * ArrayPool. Only the stream version releases anything in close.
 */
package app.glide.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads information about an image.
 */
public interface ImageHeaderReader {
    int getOrientation() throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    @Nullable
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    void close();

    /**
     * Every read below rewinds the stream first, so the reads can come in any order as long as
     * close comes last.
     */
    final class StreamImageReader implements ImageHeaderReader {
        public final ArrayPool arrayPool;
        public final InputStreamRewinder reader;
        public final List<ImageHeaderParser> parsers;

        public StreamImageReader(InputStream is, List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
            this.arrayPool = Preconditions.checkNotNull(arrayPool);
            this.parsers = Preconditions.checkNotNull(parsers);
            this.reader = new InputStreamRewinder(is, arrayPool);
        }

        @Override
        public int getOrientation() throws IOException {
            return ImageHeaderParserUtils.getOrientation(parsers, reader.rewindAndGet(), arrayPool);
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return ImageHeaderParserUtils.getType(parsers, reader.rewindAndGet(), arrayPool);
        }

        @Override
        @Nullable
        public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            // Reads from the rewound start; with inJustDecodeBounds set in the options,
            // decodeStream returns null and fills only the size fields.
            return BitmapFactory.decodeStream(reader.rewindAndGet(), null, options);
        }

        @Override
        public void close() {
            // After cleanup the rewinder must not be read again.
            reader.cleanup();
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    final class FileDescriptorImageReader implements ImageHeaderReader {
        public final ArrayPool arrayPool;
        public final ParcelFileDescriptorRewinder rewinder;
        public final List<ImageHeaderParser> parsers;

        public FileDescriptorImageReader(ParcelFileDescriptor parcelFileDescriptor, List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
            this.arrayPool = Preconditions.checkNotNull(arrayPool);
            this.parsers = Preconditions.checkNotNull(parsers);
            this.rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }

        @Override
        public int getOrientation() throws IOException {
            // The rewinder itself is passed, so the utility can rewind the descriptor for each
            // parser it tries.
            return ImageHeaderParserUtils.getOrientation(parsers, rewinder, arrayPool);
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return ImageHeaderParserUtils.getType(parsers, rewinder, arrayPool);
        }

        @Override
        @Nullable
        public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            // Rewinding resets the descriptor's offset to the start before the framework decodes
            // from it.
            return BitmapFactory.decodeFileDescriptor(rewinder.rewindAndGet().getFileDescriptor(), null, options);
        }

        /**
         * The descriptor is not closed here and stays open for whoever supplied it.
         */
        @Override
        public void close() {
            // Do nothing.
        }
    }
}
