/*
 * Dialog button listener that only dismisses its dialog. Both kinds take the same path, so the
 * shared dismissOnly and dismissSaveActivity instances behave alike and differ only in their kind
 * value.
 */
package app.util;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener dismissOnly = new DismissClickListener(0);
    public static final DismissClickListener dismissSaveActivity = new DismissClickListener(1);

    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
