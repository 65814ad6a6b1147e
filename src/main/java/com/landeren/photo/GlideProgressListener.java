/*
 * A Glide request listener that hides the progress bar it was given once an image request ends,
 * whether the image loaded or failed.
 */
package com.landeren.photo;


import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GlideProgressListener implements RequestListener<Drawable> {

    /**
     * The spinner shown over the image while it loads.
     */
    public final ProgressBar progressBar;

    public GlideProgressListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    // Image is ready
    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // Returning false leaves Glide to put the image or the error drawable on the target as
        // usual.
        return false;
    }

    // Loading failed
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // Also false here, so Glide still applies its normal failure handling to the target.
        return false;
    }
}
