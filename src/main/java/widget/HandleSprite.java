/*
 * Wraps a drawable whose bounds are set once to its intrinsic size at the origin. Callers place
 * and rotate it by editing matrix, which draw applies to the canvas.
 */
package widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A handle icon drawn with its own matrix around its centre.
 */
public final class HandleSprite {
    public final Drawable drawable;
    public final Matrix matrix = new Matrix();
    public float centerX;
    public float centerY;

    public HandleSprite(Drawable drawable) {
        this.drawable = drawable;
        // A drawable with no intrinsic size reports -1, which leaves its bounds empty.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public void draw(Canvas canvas, Paint paint) {
        // save and restore keep matrix from affecting later drawing on the same canvas.
        canvas.save();
        canvas.concat(matrix);
        // Only the paint's alpha reaches the drawable, and that alpha stays set on it after
        // drawing.
        drawable.setAlpha(paint.getAlpha());
        drawable.draw(canvas);
        canvas.restore();
    }
}
