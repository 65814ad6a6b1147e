package com.landeren.photo;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Manages the lifecycle (loading, showing, and listening) of AdMob Rewarded Ads.
 * Implements a singleton pattern and includes logic for primary/fallback ad unit loading.
 */
public final class RewardedAdManager {

    /**
     * Singleton instance of the RewardedAdManager.
     */
    public static RewardedAdManager INSTANCE;
    /**
     * The primary Ad Unit ID.
     */
    public static String REWARDED_ADS_ID;
    /**
     * The fallback Ad Unit ID.
     */
    public static String FALLBACK_REWARDED_ADS_ID;

    /**
     * Listener to communicate the state of the rewarded ad to the invoking component (e.g., SaveActivity).
     */
    public interface RewardedAdListener {
        void onAdLoading();

        void onAdReady(RewardedAd rewardedAd);

        void onAdDismissed();

        void onAdFailed();
    }

    /**
     * The currently loaded Rewarded Ad instance.
     */
    public RewardedAd rewardedAd;
    /**
     * Listener for state communication.
     */
    public RewardedAdListener callback;
    /**
     * True while no load request is in progress; prevents simultaneous ad load requests.
     */
    public boolean isRequestGoing = true;
    /**
     * Flag to ensure the fallback ad unit is only tried once.
     */
    public boolean isTriedSecondTime = false;

    /**
     * Gets the singleton instance and refreshes the Ad Unit IDs.
     */
    public static RewardedAdManager getInstance() {
        // Both IDs are re-read from remote config on every call, so new values apply to the next
        // load without recreating the singleton.
        REWARDED_ADS_ID = LandeRenApplication.remoteConfig.getString("RewardVideo");
        FALLBACK_REWARDED_ADS_ID = LandeRenApplication.remoteConfig.getString("GG_p_RewardVideo");
        if (INSTANCE == null) {
            INSTANCE = new RewardedAdManager();
        }
        return INSTANCE;
    }

    /**
     * Shows the rewarded ad if available, or requests the ad loading.
     *
     * @param context  The context of the invoking activity/fragment.
     * @param callback The listener to receive ad state updates.
     */
    public final void showRewardedAd(Context context, RewardedAdListener callback) {
        // Reset on every show request, so each request gets one fallback attempt. Direct calls to
        // loadRewardedAd do not reset it.
        isTriedSecondTime = false;
        if (rewardedAd != null) {
            this.callback = callback;

            // A fresh full-screen callback bound to this context is attached before the listener
            // gets the ad, so dismiss and failure events reach the current listener.
            rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(this, context));

            callback.onAdReady(rewardedAd);
        } else {
            this.callback = callback;
            callback.onAdLoading();
            // The listener hears back through onAdReady or onAdFailed once this load completes.
            loadRewardedAd(context, REWARDED_ADS_ID);
        }
    }

    /**
     * Loads a Rewarded Ad for the given ad unit ID.
     * Includes fallback logic for failed loads.
     *
     * @param context The application or activity context.
     * @param adUnit  The Ad Unit ID to use for the load request.
     */
    public final void loadRewardedAd(Context context, String adUnit) {
        // Check for valid conditions before starting load
        if (context == null || rewardedAd != null || LandeRenApplication.isAdsDisabled || !isRequestGoing) return;

        // The flag is inverted: true means idle. Clearing it makes every other call return early
        // until one of the load callbacks sets it back.
        isRequestGoing = false;

        // Define load callback to handle success/failure of the ad load
        RewardedAdLoadCallback load = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                isRequestGoing = true;
                RewardedAdManager.this.rewardedAd = rewardedAd;
                // With no listener waiting, the ad is only cached; showRewardedAd attaches the
                // full-screen callback when it hands the ad out later.
                if (RewardedAdManager.this.callback != null) {
                    rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(RewardedAdManager.this, context));
                    RewardedAdManager.this.callback.onAdReady(RewardedAdManager.this.rewardedAd);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Bundle bundle = new Bundle();
                bundle.putInt("Errorcode", adError.getCode());
                LandeRenApplication.analytics.logEvent("RewardAdsFailed", bundle);
                rewardedAd = null;
                // Reset before the fallback call below, because the in-progress guard would
                // otherwise reject it.
                isRequestGoing = true;
                // The listener is told once and then dropped, so an ad loaded by the fallback is
                // cached for the next show rather than shown now.
                if (callback != null) {
                    callback.onAdFailed();
                    callback = null;
                }

                // Fallback Logic: If primary failed and fallback hasn't been tried yet, try the fallback ad unit.
                if (!isTriedSecondTime) {
                    // If the fallback fails too, it lands here with the flag already set, so
                    // loading stops after two attempts.
                    isTriedSecondTime = true;
                    loadRewardedAd(context, FALLBACK_REWARDED_ADS_ID);
                }
            }
        };

        // Build simple request
        AdRequest adRequest = new AdRequest.Builder().build();

        // Perform the Rewarded Ad loading
        RewardedAd.load(context, adUnit, adRequest, load);
    }
}
