/*
 * Fills a bottom-sheet dialog with a native ad. When NativeAdHelper reports a loaded ad,
 * onAdLoaded looks up the bignative container in the dialog and passes the ad, the container and
 * the activity to populateAdView. An unavailable ad leaves the dialog untouched.
 */
package com.landeren.photo;

import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.story.storymaker.R;

public final class BottomSheetNativeAdListener implements NativeAdHelper.NativeAdListener {
    public final BottomSheetDialog dialog;
    public final LandeRenFirstActivity activity;

    public BottomSheetNativeAdListener(LandeRenFirstActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        FrameLayout frameLayout = dialog.findViewById(R.id.bignative);
        NativeAdHelper.getInstance().populateAdView(ad, frameLayout, activity);
    }

    @Override
    public void onAdUnavailable() { }
}
