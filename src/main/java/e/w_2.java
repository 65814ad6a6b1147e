package e;

import android.graphics.drawable.Drawable;

import app.fragment2.ImageLoadCallback;

/**
 * The app's own step (kept under this name): kind 10 puts a loaded sticker on the canvas.
 */
public final class w_2 implements Runnable {
    public final ImageLoadCallback callback;
    public final Drawable drawable;
    public final int kind;

    public w_2(ImageLoadCallback callback, Drawable drawable, int kind) {
        this.callback = callback;
        this.drawable = drawable;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) callback.activity.addSticker(drawable);
    }
}
