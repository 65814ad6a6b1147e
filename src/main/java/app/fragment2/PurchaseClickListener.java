/*
 * Closes the bottom sheet its mode selects, the reward sheet for 0 and the premium sheet for any
 * other value. It then opens the purchase screen through the activity's result launcher.
 */
package app.fragment2;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.landeren.photo.editphoto.MainActivity;
import com.landeren.photo.inapppurchase.AppPurchaseActivity;

/**
 * Hides the bottom sheet and opens {@link AppPurchaseActivity}.
 * */
public final class PurchaseClickListener implements View.OnClickListener {

	public final int mode;
	@NonNull public final MainActivity activity;

	public PurchaseClickListener(@NonNull MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				activity.rewardSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
				// Going through purchaseLauncher rather than startActivity sends the purchase
				// screen's result to the callback the activity registered for that launcher.
				activity.purchaseLauncher.launch(new Intent(activity, AppPurchaseActivity.class));
				break;
			}
			default: {
				activity.premiumSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
				activity.purchaseLauncher.launch(new Intent(activity, AppPurchaseActivity.class));
				break;
			}
		}
	}
}
