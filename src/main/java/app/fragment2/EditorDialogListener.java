/*
 * Passes text entered in an editor dialog to the activity as new text, then closes that dialog.
 */
package app.fragment2;

import androidx.annotation.NonNull;

import app.dialog.EditorDialog;

import com.landeren.photo.editphoto.MainActivity;

public final class EditorDialogListener implements EditorDialog.Listener {

	@NonNull public final EditorDialog dialog;
	@NonNull public final MainActivity activity;

	public EditorDialogListener(
		@NonNull MainActivity activity,
		@NonNull EditorDialog dialog
	) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onTextEntered(String text) {
		activity.addText(text);
		// Dismissal comes after addText, so if addText throws, the dialog stays open.
		dialog.dismiss();
	}
}
