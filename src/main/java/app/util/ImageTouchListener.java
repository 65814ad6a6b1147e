/*
 * Touch listener for the save screen's image. When the finger lifts while SaveActivity still holds
 * a watermark bitmap, it shows a yes/no dialog and hands the yes button to a ViewClickListener of
 * kind 1.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.landeren.photo.SaveActivity;
import com.story.storymaker.R;

/**
 * A tap on the saved image while it carries the watermark offers to remove it by watching a video.
 */
public final class ImageTouchListener implements View.OnTouchListener {
    public final SaveActivity activity;

    public ImageTouchListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && activity.watermarkBitmap != null) {
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setMessage(R.string.no_watermakr)
                    .setPositiveButton(R.string.yes, null)
                    .setNegativeButton(R.string.no, null)
                    .create();
            dialog.show();
            // getButton returns the button only after show. Setting its click listener here,
            // rather than through setPositiveButton, stops the dialog from dismissing itself on
            // the tap.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ViewClickListener(activity, dialog, 1));
        }
        // Returning true consumes every event, including the down event, without which ACTION_UP
        // would not arrive.
        return true;
    }
}
