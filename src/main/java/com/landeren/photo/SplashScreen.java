/*
 * A single main-thread Handler runs launchTask after 3500 ms. proceedToNextScreen checks paused
 * and, if it is set, leaves pendingNavigation for onResume to finish; onDestroy removes a task
 * that has not run yet. Ad setup depends on LandeRenApplication.isAdsDisabled. The update check
 * compares the installed version name with the remote App_Version, which decides whether the delay
 * or the dialog starts.
 */
package com.landeren.photo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.fragment.SpiralPreferences;
import app.sticker.TemplatePrefs;
import app.util.AppUtils;
import app.util.DialogClickListener;
import app.util.PrefsUtils;
import app.util.SkipUpdateListener;

import com.google.gson.Gson;
import com.story.storymaker.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splash screen. It records the device id, starts ad loads, optionally forces an update dialog,
 * then moves to LandeRenFirstActivity after a delay. The move is held back while the screen is
 * paused.
 */
public class SplashScreen extends BaseActivity {

    /**
     * Bound to the main looper so the delayed move runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable launchTask;
    /**
     * Set when the delayed move fires while the screen is paused; onResume clears it and runs the
     * move.
     */
    public boolean pendingNavigation = false;
    public boolean paused = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        final TextView textView = findViewById(R.id.alertmsg);
        ImageView progressImage = (ImageView) findViewById(R.id.progrees_view);
        progressImage.setBackgroundResource(R.drawable.progressbaranimation);
        AnimationDrawable progress = (AnimationDrawable) progressImage.getBackground();
        progress.start();
        try {
            // Any exception in this block, including one from storing the language code under
            // local, resets uniqueId to the empty string.
            AppUtils.uniqueId = AppUtils.getUniqueId(this);
            Context context = getApplicationContext();
            PrefsUtils.putString(context, "local", Locale.getDefault().getLanguage());
        } catch (Exception exception) {
            AppUtils.uniqueId = "";
        }
        if (LandeRenApplication.remoteConfig.getBoolean("is_massage_show")) {
            textView.setText(LandeRenApplication.remoteConfig.getString("alert_description"));
        }
        if (LandeRenApplication.isAdsDisabled) {
            // getInstance also refreshes the unit ids; the helper's ad is dropped so nothing
            // loaded earlier can be shown.
            InterstitialAdHelper interstitialHelper = InterstitialAdHelper.getInstance();
            interstitialHelper.interstitialAd = null;
        } else {
            // Native_ads_view is parsed as JSON into the list held in
            // LandeRenApplication.nativeAds, with the element type given by
            // NativeAdsListTypeToken.
            LandeRenApplication.nativeAds = (ArrayList) new Gson().fromJson(LandeRenApplication.remoteConfig.getString("Native_ads_view"), new NativeAdsListTypeToken().getType());
            InterstitialAdHelper interstitialHelper = InterstitialAdHelper.getInstance();
            // The loads start here so that an interstitial and a native ad may be ready before the
            // splash ends.
            interstitialHelper.loadAd(this, LandeRenApplication.remoteConfig.getString("Interstitial"));
            NativeAdHelper nativeHelper = NativeAdHelper.getInstance();
            nativeHelper.loadNativeAd(this, LandeRenApplication.remoteConfig.getString("Native"));
        }
        if (LandeRenApplication.remoteConfig.getBoolean("ForceFullyUpdate")) {
            try {
                PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                // A matching version schedules the move; any other value shows the update dialog
                // instead, and this method then schedules nothing.
                if (pInfo.versionName.equals(LandeRenApplication.remoteConfig.getString("App_Version")))
                    scheduleNextScreen();
                else
                    showUpdateDialog();
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, neither the move nor the dialog starts.
                e.printStackTrace();
            }
        } else {
            scheduleNextScreen();
        }
    }

    @Override
    public final void onDestroy() {
        // Removing the task keeps the delayed move from running after the activity is destroyed.
        if (launchTask != null) {
            handler.removeCallbacks(launchTask);
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        if (pendingNavigation) {
            pendingNavigation = false;
            proceedToNextScreen();
        }
    }

    public final void scheduleNextScreen() {
        // Template and spiral preferences are initialized before the delay starts.
        TemplatePrefs.initPreferences(this);
        SpiralPreferences.initPreferences(getApplicationContext());
        launchTask = this::proceedToNextScreen;
        handler.postDelayed(launchTask, 3500L);
    }

    public final void showUpdateDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme).create();
        dialog.setTitle((CharSequence) getString(R.string.update_app));
        dialog.setMessage(getString(R.string.update_msg));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, (CharSequence) getString(R.string.update_now), new DialogClickListener(this, 2));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, (CharSequence) getString(R.string.rate_dialog_no_thanks), new SkipUpdateListener(this));
        dialog.show();
    }

    public final void proceedToNextScreen() {
        // While paused, the move waits for onResume, so the next activity is never started from a
        // screen in the background.
        if (paused) {
            pendingNavigation = true;
        } else {
            if (LandeRenApplication.remoteConfig.getBoolean("StartSplash")) {
                InterstitialAdHelper interstitialHelper = InterstitialAdHelper.getInstance();
                // autoRetry true makes showAd skip the interval and ads-disabled checks. With no
                // loaded ad, the lambda runs at once; otherwise it runs when the ad closes or
                // fails to show.
                interstitialHelper.showAd(this, () -> {
                    // Both branches set appOpenAdEnabled before starting the first screen, then
                    // finish the splash so back does not return to it.
                    LandeRenApplication.appOpenAdEnabled = true;
                    startActivity(new Intent(SplashScreen.this, LandeRenFirstActivity.class));
                    finish();
                }, true);
            } else {
                LandeRenApplication.appOpenAdEnabled = true;
                startActivity(new Intent(this, LandeRenFirstActivity.class));
                finish();
            }
        }
    }
}
