/*
 * Forwards any failure of the cut-out task to the activity's onCutOutFailed; the exception itself
 * is dropped, so the screen learns nothing about the cause.
 */
package cutout;

import androidx.annotation.NonNull;

import app.task.OnFailureListener;

import com.landeren.photo.cutcut.CutOutActivity;

/**
 * A failed cut-out reaches the cut-out screen.
 */
public final class CutOutFailureListener implements OnFailureListener {
    public final CutOutActivity activity;

    public CutOutFailureListener(CutOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.onCutOutFailed();
    }
}
