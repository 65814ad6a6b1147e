package listener;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A button of a bottom sheet: kind 1 ("no") closes the sheet.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final int kind;

    public DialogButtonListener(BottomSheetDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
