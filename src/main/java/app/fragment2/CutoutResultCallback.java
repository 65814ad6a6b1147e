/*
 * Receives the result of a launched activity on the main activity's behalf and also titles tabs
 * for a tab mediator. On success, it reads a bitmap stored in the application under the
 * "CutoutResultCallback" key "CutCut" into the activity and hands it to the sticker view if one
 * exists.
 */
package app.fragment2;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import app.util.PrefsUtils;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.editphoto.MainActivity;

public final class CutoutResultCallback implements ActivityResultCallback<ActivityResult>, TabLayoutMediator.TabConfigurationStrategy {

	@NonNull public final MainActivity activity;

	public CutoutResultCallback(@NonNull MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(ActivityResult result) {
		// Any other result code, such as a cancellation, leaves the current cutout bitmap
		// unchanged.
		if (result.getResultCode() == Activity.RESULT_OK) {
			activity.cutoutBitmap = LandeRenApplication.instance.getBitmap("CutCut");
			// The bitmap is stored on the activity even when no sticker view exists yet, so it is
			// still there later.
			if (activity.stickerView != null) {
				activity.stickerView.replaceUserBitmap(activity.cutoutBitmap);
			}
		}
	}

	@Override
	public final void onConfigureTab(@NonNull TabLayout.Tab tab, int p) {
		// Position p indexes cutoutTabTitles, so that list needs an entry for every tab the
		// mediator creates; the "local" preference picks the language.
		tab.setText(AppUtils.getLocalizedBackground(
			PrefsUtils.getString(activity.getApplicationContext(), "local"),
			activity.cutoutTabTitles.get(p)));
	}
}
