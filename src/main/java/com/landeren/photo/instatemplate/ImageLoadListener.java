package com.landeren.photo.instatemplate;

import android.graphics.drawable.Drawable;

import engine.LoadException;

import request.LoadListener;

/**
 * Both callbacks have no effect, so load results and errors are dropped silently.
 */
public final class ImageLoadListener implements LoadListener<Drawable> {
    @Override
    public final void onLoaded(Object resource) {
        Drawable resource1 = (Drawable) resource;
    }

    @Override
    public final void onFailed(LoadException e) {
    }
}
