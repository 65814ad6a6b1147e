/*
 * A Glide transformation that ignores the target size Glide passes in and fits the bitmap into its
 * own fixed width and height. The disk-cache key, equals and hashCode all derive from those two
 * numbers, so Glide treats equal instances as the same transformation.
 */
package ui;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales a thumbnail to fit inside width x height, keeping its aspect ratio.
 */
public final class ResizeTransformation extends BitmapTransformation {
    public final int width;
    public final int height;

    public ResizeTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // fitCenter scales by the smaller ratio, so 800x400 into 200x200 gives 200x100. outWidth
        // and outHeight are not used.
        return TransformationUtils.fitCenter(pool, toTransform, width, height);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key names the class and both sizes in order, so 200x100 and 100x200 write different
        // keys.
        messageDigest.update(("ui.ResizeTransformation" + width + "x" + height).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResizeTransformation && ((ResizeTransformation) o).width == width && ((ResizeTransformation) o).height == height;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. For example, 200x100 hashes to 31*200+100 = 6300.
        return 31 * width + height;
    }
}
