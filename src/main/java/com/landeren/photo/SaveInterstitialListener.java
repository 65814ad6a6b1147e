package com.landeren.photo;

import android.content.Intent;

/**
 * Listener implementation for closing the Save Interstitial Ad.
 * Executes the navigation logic after the ad is closed.
 */
public final class SaveInterstitialListener implements InterstitialAdHelper.InterstitialCloseListener {
    public final SaveActivity activity;

    public SaveInterstitialListener(SaveActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when the ad is dismissed. Clears the bitmap cache, finishes the task's activities and starts LandeRenFirstActivity.
     */
    @Override
    public void onAdClosed() {
        // The cache is emptied before the task's activities finish, so bitmaps from the editing
        // screens are released.
        LandeRenApplication.bitmapCache.evictAll();
        // Every activity in the task is finished, then LandeRenFirstActivity is started as the new
        // entry point.
        activity.finishAffinity();
        activity.startActivity(new Intent(activity, LandeRenFirstActivity.class));
    }
}
