/*
 * When a native ad finishes loading, fills the ad container inside the given bottom sheet dialog
 * through the shared NativeAdHelper. When no ad is available, nothing happens.
 */
package app.fragment2;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.landeren.photo.NativeAdHelper;
import com.landeren.photo.editphoto.MainActivity;
import com.story.storymaker.R;

public final class NativeAdDialogCallback implements NativeAdHelper.NativeAdListener {

	@NonNull public final MainActivity activity;
	@NonNull public final BottomSheetDialog dialog;

	public NativeAdDialogCallback(@NonNull MainActivity activity, @NonNull BottomSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onAdLoaded(NativeAd ad) {
		// The container is looked up in the dialog's own views, so the dialog's content must be
		// set before an ad arrives.
		NativeAdHelper.getInstance().populateAdView(ad, dialog.findViewById(R.id.ll_adview_native), activity);
	}

	@Override public final void onAdUnavailable() {}
}
