/*
 * Glide request listener that observes loads without handling them itself.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {

    /**
     * Returning false lets Glide put the drawable into its target as usual.
     */
    @Override
    public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // image preview loaded successfully
        return false;
    }

    /**
     * Returning false leaves failure handling to Glide, so the error is not consumed here.
     */
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;

    }

}
