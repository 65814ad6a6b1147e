/*
 * Click listener whose untyped target is cast by mode: to the main activity for 0 and to a help
 * list adapter otherwise. The stored position is the reward option in the first case and the
 * tutorial index in the second.
 */
package app.fragment2;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.landeren.photo.RewardedAdManager;
import com.landeren.photo.editphoto.MainActivity;
import com.landeren.photo.tutorial.HelpListActivity;
import com.landeren.photo.tutorial.YoutubePlayerActivity;

/**
 * Mode 0: a reward option in {@link MainActivity} was clicked, so a rewarded ad is shown.
 * Otherwise: a tutorial in {@link HelpListActivity} was clicked, so its video is played.
 */
public final class TutorialOrAdClickListener implements View.OnClickListener {

	public final int position;
	public final int mode;
	/**
	 * The target's runtime type must match the mode, or the cast in onClick throws
	 * ClassCastException.
	 */
	@NonNull public final Object target;

	public TutorialOrAdClickListener(@NonNull Object target, int position, int mode) {
		this.mode = mode;
		this.target = target;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				final MainActivity activity = (MainActivity) target;
				// The option is stored before the ad is requested, so RewardedAdCallback can read
				// it when the ad is dismissed.
				activity.rewardOption = position;
				activity.rewardSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
				RewardedAdManager.getInstance().showRewardedAd(activity.getApplicationContext(), new RewardedAdCallback(activity));
				break;
			default:
				final HelpListActivity.HelpAdapter adapter = (HelpListActivity.HelpAdapter) target;
				int position = this.position;
				// The position must be a valid index into the adapter's items. That tutorial's URL
				// value is passed to the player as the "video_id" extra.
				String videoId = adapter.items.get(position).getUrl();
				Intent videoIntent = new Intent(adapter.helpListActivity.getApplicationContext(), YoutubePlayerActivity.class);
				videoIntent.putExtra("video_id", videoId);
				adapter.helpListActivity.startActivity(videoIntent);
				break;
		}
	}
}
