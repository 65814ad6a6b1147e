/*
 * Builds the dialog and its single EditText once, in the constructor; show then attaches the save
 * button and opens the dialog. The save button hands the typed text to the listener, so the
 * constructor must have run first.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.story.storymaker.R;

/**
 * Asks for the text of a new text layer.
 */
public final class EditorDialog {
    public final AlertDialog dialog;
    public final EditText input;

    public interface Listener {
        void onTextEntered(String text);
    }

    public EditorDialog(Activity activity) {
        input = new EditText(activity);
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.text).setView(input).create();
    }

    /**
     * Each call sets the positive button again, so only the latest listener receives the text.
     */
    public void show(Listener listener) {
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, dialog.getContext().getString(R.string.save),
                (d, which) -> listener.onTextEntered(input.getText().toString()));
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
