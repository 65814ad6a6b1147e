package com.landeren.photo;

import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.PrefsUtils;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.story.storymaker.R;

/**
 * Handles the lifecycle of the Rewarded Ad.
 * When a user earns a reward, it flags {@code pendingFlag} in the activity,
 * so that the watermark is removed once the ad is dismissed.
 */
public final class SaveRewardListener implements RewardedAdManager.RewardedAdListener {
    public final SaveActivity activity;

    public SaveRewardListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailed() {
        // The progress shown in onAdLoading is dismissed on both the failure path and the ready
        // path.
        AppUtils.dismissProgress();
        Toast.makeText(activity.getApplicationContext(), R.string.ads_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAdDismissed() {
        // pendingFlag is set only by onUserEarnedReward. If the ad is closed before a reward is
        // earned, the watermark stays.
        if (activity.pendingFlag) {
            // Remove watermark and display the clean image.
            activity.watermarkBitmap = null;
            activity.watchVideoLayout.setVisibility(View.GONE);
            activity.showImage(activity.overlayBitmap(activity.savedBitmap, activity.watermarkBitmap));
            Toast.makeText(activity, activity.getString(R.string.no_watermakr), Toast.LENGTH_SHORT).show();
            // Records in preferences that the watermark was removed by watching a video.
            PrefsUtils.putBoolean(activity.getApplicationContext(), "is_video_show_water", true);
        }
    }

    @Override
    public void onAdReady(RewardedAd rewardedAd) {
        AppUtils.dismissProgress();
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Only flags the reward here; the image is updated once the ad is dismissed.
                activity.pendingFlag = true;
            }
        });
    }

    @Override
    public void onAdLoading() {
        AppUtils.showProgress(activity, 0);
    }
}
