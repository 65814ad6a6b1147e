/*
 * Reacts to the three full-screen events of one interstitial showing started by
 * InterstitialAdHelper.showAd. It clears the helper's stored ad once the ad has shown or failed,
 * and records the show time in the helper's shared static lastShownTime. It then hands control
 * back through the close listener before scheduling the next load.
 */
package com.landeren.photo;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAdCallback extends FullScreenContentCallback {

    public final InterstitialAdHelper helper;
    public final InterstitialAdHelper.InterstitialCloseListener closeListener;
    public final Activity activity;
    /**
     * The time showAd was called, not when the ad appeared; it becomes the base of the next
     * interval check.
     */
    public final long showTime;
    /**
     * The only constructor sets this to true, so every dismissal schedules a reload.
     */
    public final boolean retryOnDismiss;

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed
        if (closeListener != null) {
            closeListener.onAdClosed();
        }
        if (retryOnDismiss) {
            InterstitialAdHelper.loadAfterDelay(helper, activity, InterstitialAdHelper.interstitialAdUnitId);
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show. The dead ad is dropped so the reload
        // below can load a new one.
        helper.interstitialAd = null;
        if (closeListener != null) {
            closeListener.onAdClosed();
        }
        InterstitialAdHelper.loadAfterDelay(helper, activity, InterstitialAdHelper.interstitialAdUnitId);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown
        helper.interstitialAd = null;
        InterstitialAdHelper.lastShownTime = showTime;
    }

    public InterstitialAdCallback(InterstitialAdHelper helper, InterstitialAdHelper.InterstitialCloseListener closeListener, Activity activity, long showTime) {
        this.helper = helper;
        this.closeListener = closeListener;
        retryOnDismiss = true;
        this.activity = activity;
        this.showTime = showTime;
    }
}
