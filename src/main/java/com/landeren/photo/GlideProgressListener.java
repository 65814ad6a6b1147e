package com.landeren.photo;

import a3.s_2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides a banner's progress bar when loading ends, whether the image arrived or the load failed.
 */
public final class GlideProgressListener implements p3.h_2<Drawable> {

    public final ProgressBar progressBar;

    public GlideProgressListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    // Image is ready
    @Override
    public final void a(Object o) {
        progressBar.setVisibility(View.GONE);
    }

    // Loading failed
    @Override
    public final void h(s_2 e) {
        progressBar.setVisibility(View.GONE);
    }
}
