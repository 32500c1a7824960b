/*
 * Keeps one static ImageLoader that callers use to load a URL into an ImageView; setLoader must
 * run first.
 */
package image;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoaderHolder {
	public static ImageLoader loader;

	public static void setLoader(ImageLoader imageLoader) {
		loader = imageLoader;
	}

	public interface ImageLoader {
		void loadImage(Context context, String url, ImageView imageView);
	}
}
