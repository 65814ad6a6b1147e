/*
 * Hides the reward or premium bottom sheet on click, choosing between them by the mode passed at
 * construction.
 */
package app.fragment2;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.landeren.photo.editphoto.MainActivity;

public final class PanelCollapseClickListener implements View.OnClickListener {

	public final int mode;
	@NonNull public final MainActivity activity;

	public PanelCollapseClickListener(@NonNull MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// mode 0 hides the reward sheet, any other mode the premium sheet
		switch (mode) {
			// Each click only changes a sheet's state and keeps nothing, so one instance can serve
			// repeated clicks; the behavior fields must be assigned before then.
			case 0:  activity.rewardSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN); break;
			default: activity.premiumSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN); break;
		}
	}
}
