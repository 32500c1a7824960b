/*
 * A Glide resource base that holds one non-null Drawable, hands out instances of it, and prepares
 * its bitmap before first draw.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = (T)Preconditions.checkNotNull(drawable);
    }

    @NonNull
    @Override
    public final T get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // When the drawable has constant state, each caller gets a new Drawable built from that
        // state; otherwise every caller gets the single held instance.
        return constantState == null ? this.drawable : (T)constantState.newDrawable();
    }

    @Override
    public void initialize() {
        // Calls prepareToDraw on the bitmap of a BitmapDrawable or on the first frame of a
        // GifDrawable; other drawables are left untouched.
        Drawable current = this.drawable;
        if (current instanceof BitmapDrawable) {
            ((BitmapDrawable)current).getBitmap().prepareToDraw();
            return;
        }

        if (current instanceof GifDrawable) {
            ((GifDrawable)current).getFirstFrame().prepareToDraw();
        }

    }
}
