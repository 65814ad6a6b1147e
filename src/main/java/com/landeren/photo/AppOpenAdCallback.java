package com.landeren.photo;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Implementation of the FullScreenContentCallback for handling AppOpenAd events.
 * Resets the manager's ad state when the ad closes or fails to show and loads the next ad.
 */
public final class AppOpenAdCallback extends FullScreenContentCallback {
    /**
     * Reference to the parent AppOpenManager instance to update its state.
     */
    public final LandeRenApplication.AppOpenManager appOpenManager;
    /**
     * The activity used to load the next ad.
     */
    public final Activity activity;
    /**
     * Callback passed in by the caller.
     */
    public final LandeRenApplication.AppOpenCallback loadCallback;

    /**
     * Constructs the callback handler.
     *
     * @param appOpenManager The manager instance.
     */
    public AppOpenAdCallback(LandeRenApplication.AppOpenManager appOpenManager, LandeRenApplication.AppOpenCallback loadCallback, Activity activity) {
        this.appOpenManager = appOpenManager;
        this.loadCallback = loadCallback;
        this.activity = activity;
    }

    /**
     * Called when the ad is closed. Clears the ad reference and starts loading the next one.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("AppOpenManager", "Ad dismissed fullscreen content.");
        // Both fields are reset before loadAd, so the manager holds no stale ad and no longer
        // reports one on screen while the next load runs.
        appOpenManager.appOpenAd = null;
        appOpenManager.isShowingAd = false;
        // Pre-load the next ad immediately
        appOpenManager.loadAd(activity, appOpenManager.adUnitId);
    }

    /**
     * Called if the ad fails to show.
     *
     * @param adError The error encountered during display.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("AppOpenManager", adError.getMessage());
        appOpenManager.appOpenAd = null;
        appOpenManager.isShowingAd = false;
        // Retry loading only once
        if (!appOpenManager.isLoadRetried) {
            // The flag is set before the call, so a failure reported during this load cannot start
            // another retry. Nothing in this class clears it, so each manager retries at most once
            // from this path.
            appOpenManager.isLoadRetried = true;
            appOpenManager.loadAd(activity, appOpenManager.adUnitId);
        }
    }

    /**
     * Called when the ad is successfully displayed.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("AppOpenManager", "Ad showed fullscreen content.");
    }
}
