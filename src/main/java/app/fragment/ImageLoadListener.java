package app.fragment;

import android.graphics.drawable.Drawable;

import imageengine.LoadException;
import imagerequest.LoadListener;

/**
 * Both callbacks are empty, so load results change nothing in the list.
 */
public final class ImageLoadListener implements LoadListener<Drawable> {

    @Override
    public final void onLoaded(Drawable drawable) {
        // image preview loaded successfully
    }

    @Override
    public final void onLoadFailed(LoadException e) {

    }

}
