/*
 * Keeps one shared interstitial ad, loads it with a single fallback unit, and shows it only once
 * the configured interval has passed since the last show. getInstance refreshes both unit ids from
 * remote config on every call and creates the singleton. loadAd fills interstitialAd, and showAd
 * either shows it through an InterstitialAdCallback or calls the close listener at once. That
 * callback clears the ad, writes lastShownTime and schedules the next load through loadAfterDelay.
 */
package com.landeren.photo;

import android.app.Activity;
import android.content.Context;

import app.util.RetryCountDownTimer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialAdHelper {

    public static InterstitialAdHelper instance;
    public InterstitialAd interstitialAd;
    public static long lastShownTime = 0;
    public boolean retryAttempted = false;
    public boolean canLoad = true;
    public static String interstitialAdUnitId;
    public static String interstitialFallbackUnitId;

    public static void loadAfterDelay(InterstitialAdHelper helper, Context context, String adId) {
        // The timer gets 7 seconds less than the interval; for example, an interval of 60000 ms
        // gives a delay of 53000 ms.
        long delay = getIntervalMillis() - 7000L;
        new RetryCountDownTimer(helper, delay, context, adId).start();
    }

    public static InterstitialAdHelper getInstance() {
        interstitialAdUnitId = LandeRenApplication.remoteConfig.getString("Interstitial");
        interstitialFallbackUnitId = LandeRenApplication.remoteConfig.getString("GG_p_Interstitial");
        if (instance == null) {
            instance = new InterstitialAdHelper();
            // Backdating the last show by one interval lets the first showAd pass the time check.
            // For example, with an interval of 30000 ms, now minus lastShownTime equals 30000,
            // which is >= 30000.
            lastShownTime = System.currentTimeMillis() - getIntervalMillis();
        }
        return instance;
    }

    // Reads the interval from the activated remote values, then the defaults, else 0. An
    // interval of 0 lets every showAd pass the time check.
    public static long getIntervalMillis() {
        return LandeRenApplication.remoteConfig.getLong("InterstitialAd_interval");
    }

    public final void loadAd(final Context context, String adId) {
        if (context != null) {
            if (interstitialAd == null && !LandeRenApplication.isAdsDisabled && canLoad) {
                // canLoad blocks a second request while one is in flight. Both callbacks set it
                // back to true, and the failure path does so before retrying so the fallback
                // request passes this check.
                canLoad = false;
                AdRequest request = new AdRequest.Builder().build();
                InterstitialAd.load(context, adId, request, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        canLoad = true;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        canLoad = true;
                        interstitialAd = null;
                        // Only one fallback load happens per showAd call, because showAd resets
                        // retryAttempted; a failed fallback ends the chain.
                        if (!retryAttempted) {
                            retryAttempted = true;
                            loadAd(context, interstitialFallbackUnitId);
                        }
                    }
                });
            }
        }
    }

    public final void showAd(Activity activity, InterstitialCloseListener listener, boolean autoRetry) {
        long now = System.currentTimeMillis();
        long interval = getIntervalMillis();
        // autoRetry passes this check even when the interval has not elapsed or ads are disabled.
        if ((now - lastShownTime >= interval && !LandeRenApplication.isAdsDisabled) || autoRetry) {
            retryAttempted = false;
            // With no ad ready, a load starts and the listener runs at once, so the caller never
            // waits. The listener is called here and in the skipped branch without a null check,
            // so callers must pass one.
            if (interstitialAd == null) {
                loadAd(activity, interstitialAdUnitId);
                listener.onAdClosed();
                return;
            }
            interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(this, listener, activity, now));
            interstitialAd.show(activity);
        } else {
            listener.onAdClosed();
        }
    }

    public interface InterstitialCloseListener {
        void onAdClosed();
    }
}
