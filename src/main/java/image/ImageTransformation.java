/*
 * A Picasso transformation that shrinks or enlarges a bitmap to fit a square cell, keeping its
 * aspect ratio.
 */
package image;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a sticker thumbnail to fit a square cell of the given size.
 */
public final class ImageTransformation implements Transformation {
    public final int size;

    public ImageTransformation(int size) {
        this.size = size;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The smaller ratio makes both sides fit. A 400x200 source in a 100 cell scales by 0.25 to
        // 100x50.
        float scale = Math.min((float) size / source.getWidth(), (float) size / source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // The source is recycled only when a new bitmap replaced it, because createScaledBitmap
        // may return the same object.
        if (scaled != source) source.recycle();
        return scaled;
    }

    @Override
    public String key() {
        // The size is part of the key, so cached results for different cell sizes stay apart.
        return "ImageTransformation" + size;
    }
}
