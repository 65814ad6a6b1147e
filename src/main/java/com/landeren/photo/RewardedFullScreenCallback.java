package com.landeren.photo;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Implementation of {@link FullScreenContentCallback} for handling lifecycle events
 * of the AdMob Rewarded Ad.
 */
public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    /**
     * The context used for re-loading the ad when it fails to show.
     */
    public final Context context;
    /**
     * Reference to the parent RewardedAdManager instance.
     */
    public final RewardedAdManager manager;

    /**
     * Constructs the callback handler.
     *
     * @param manager The manager instance containing the listener and load logic.
     * @param context The context required to re-load the ad.
     */
    public RewardedFullScreenCallback(RewardedAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    /**
     * Called when the ad is closed. Clears the ad instance and notifies the listener.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        // The shown ad is cleared, so the next showRewardedAd starts a new load instead of reusing
        // it.
        manager.rewardedAd = null;
        if (manager.callback != null) {
            manager.callback.onAdDismissed();
            // Dropped after notifying, so later load results are not delivered to a listener that
            // has already finished.
            manager.callback = null;
        }
    }

    /**
     * Called if the ad fails to show. The listener is notified and dropped before the primary unit
     * is reloaded, so the new ad is only cached. The reload happens only when a listener was still
     * attached.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        manager.rewardedAd = null;
        if (manager.callback != null) {
            manager.callback.onAdFailed();
            manager.callback = null;
            manager.loadRewardedAd(context, RewardedAdManager.REWARDED_ADS_ID);
        }
    }

    /**
     * Called when the ad is successfully displayed.
     */
    @Override
    public void onAdShowedFullScreenContent() {
    }
}
