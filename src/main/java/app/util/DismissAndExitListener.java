/*
 * Closes the bottom sheet, then calls finishAffinity, which finishes the first activity together
 * with every activity beneath it in the task that shares its affinity.
 */
package app.util;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.landeren.photo.LandeRenFirstActivity;

public final class DismissAndExitListener implements View.OnClickListener {
    public final LandeRenFirstActivity activity;
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.finishAffinity();
    }

    public DismissAndExitListener(LandeRenFirstActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
