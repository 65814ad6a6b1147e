/*
 * A deferred step that, for kind 10, hands a loaded Drawable to the activity held by the
 * ImageLoadCallback, which adds it as a draggable sticker. Any other kind does nothing when run.
 */
package app.fragment2;

import android.graphics.drawable.Drawable;

/**
 * The editor's step: kind 10 puts a loaded sticker on the canvas.
 */
public final class AddStickerRunnable implements Runnable {
    public final ImageLoadCallback callback;
    public final Drawable drawable;
    public final int kind;

    public AddStickerRunnable(ImageLoadCallback callback, Drawable drawable, int kind) {
        this.callback = callback;
        this.drawable = drawable;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) callback.activity.addSticker(drawable);
    }
}
