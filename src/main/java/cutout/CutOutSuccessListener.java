/*
 * Passes the finished cut-out bitmap to the activity's onCutOut.
 */
package cutout;

import android.graphics.Bitmap;

import app.task.OnSuccessListener;

import com.landeren.photo.cutcut.CutOutActivity;

/**
 * The cut-out photo reaches the cut-out screen.
 */
public final class CutOutSuccessListener implements OnSuccessListener<Bitmap> {
    public final CutOutActivity activity;

    public CutOutSuccessListener(CutOutActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes Object and casts, so a result that is not a Bitmap fails here with ClassCastException.
     */
    public void onSuccess(Object result) {
        activity.onCutOut((Bitmap) result);
    }
}
