/*
 * Native ad listener for LandeRenFirstActivity: onAdLoaded overwrites the activity's nativeAd
 * field with each new ad, and onAdUnavailable leaves that field as it was.
 */
package com.landeren.photo;

import com.google.android.gms.ads.nativead.NativeAd;

// Stores the loaded native ad on the activity
public final class FirstActivityNativeAdListener implements NativeAdHelper.NativeAdListener {
    public final LandeRenFirstActivity activity;

    public FirstActivityNativeAdListener(LandeRenFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        activity.nativeAd = ad;
    }

    @Override
    public void onAdUnavailable() { }
}
