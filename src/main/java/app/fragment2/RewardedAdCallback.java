/*
 * Drives the rewarded-ad flow for the main activity. It shows progress while the ad loads, then
 * hides it and shows the ad when ready. It records on the activity whether the reward was earned,
 * and after dismissal grants the outcome chosen by rewardOption. A failed load ends progress and
 * shows a long toast.
 */
package app.fragment2;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.util.PrefsUtils;
import app.util.AppUtils;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.landeren.photo.LandeRenApplication;
import com.landeren.photo.RewardedAdManager;
import com.landeren.photo.editphoto.MainActivity;
import com.story.storymaker.R;

public final class RewardedAdCallback implements RewardedAdManager.RewardedAdListener {

	@NonNull public final MainActivity activity;

	public RewardedAdCallback(@NonNull MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdReady(RewardedAd rewardedAd) {
		AppUtils.dismissProgress();
		// rewardEarned is set here but only read once the ad is dismissed, so the reward is
		// granted after the ad closes.
		rewardedAd.show(activity, new OnUserEarnedRewardListener() {
			@Override
			public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
				activity.rewardEarned = true;
			}
		});
	}

	@Override
	public final void onAdDismissed() {
		// Option 1 unlocks the locked content by clearing the lock flag, hiding the lock view,
		// saving "is_video_show" as true and calling onUnlocked. Any other option calls
		// applyReward instead.
		if (activity.rewardOption == 1) {
			if (activity.rewardEarned) {
				boolean isSplashShown = LandeRenApplication.isStoragePermissionGranted;
				{
					activity.locked = false;
					activity.lockView.setVisibility(View.GONE);
					PrefsUtils.putBoolean(activity.getApplicationContext(), "is_video_show", true);
					activity.onUnlocked();
				}
			}
		} else {
			if (activity.rewardEarned) {
				activity.applyReward();
			}
		}
	}

	@Override
	public final void onAdLoading() {
		AppUtils.showProgress(activity, 0);
	}

	@Override
	public final void onAdFailed() {
		AppUtils.dismissProgress();
		Toast.makeText(activity.getApplicationContext(), R.string.ads_failed, Toast.LENGTH_LONG).show();
	}
}
