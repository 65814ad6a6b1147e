/*
 * Robolectric tests of start-up and the home screen: app-open and interstitial ad handling, the
 * splash delay and forced-update dialog, the offline retry panel, banner and menu navigation, the
 * exit sheet and the review prompt. Most tests create activities, advance the main looper with run
 * in 100 ms steps, then check the intents, dialogs and views that result.
 */
package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.landeren.photo.tutorial.HelpListActivity;
import com.story.storymaker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends AppTest {
    /** The process lifecycle is a JVM-wide singleton; earlier tests leave it started. */
    static void processInBackground() throws Exception {
        androidx.lifecycle.ProcessLifecycleOwner owner = (androidx.lifecycle.ProcessLifecycleOwner) androidx.lifecycle.ProcessLifecycleOwner.get();
        // Zeroing the started and resumed counters makes the next activity start count as the
        // first, which is when the owner raises ON_START and ON_RESUME.
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(counter);
            field.setAccessible(true);
            field.setInt(owner, 0);
        }
        // With the pause and stop flags set, that first start and resume are treated as a return
        // from the background rather than being skipped.
        for (String flag : new String[]{"mPauseSent", "mStopSent"}) {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(owner, true);
        }
        // Only a lifecycle still at STARTED or above gets an explicit ON_STOP, so
        // process-lifecycle observers see the app leave the foreground.
        if (owner.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            ((androidx.lifecycle.LifecycleRegistry) owner.getLifecycle()).handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
        }
    }

    @Test
    public void returningToTheForegroundShowsTheLoadedAppOpenAd() throws Exception {
        // The reset comes first so that the second activity below reads as a return to the
        // foreground.
        processInBackground();
        LandeRenApplication app = (LandeRenApplication) RuntimeEnvironment.getApplication();
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        run(500);
        AppOpenAd loaded = app.appOpenAdManager.appOpenAd;
        assertNotNull(loaded);
        // Stopping the only activity sends the process to the background. The 1500 ms run covers
        // the delay ProcessLifecycleOwner waits before reporting the stop.
        first.pause().stop();
        run(1500);
        Robolectric.buildActivity(SettingActivity.class).setup();
        run(500);
        // A different ad instance, with none showing, means the first ad was used on return and a
        // replacement has already loaded.
        assertNotSame(loaded, app.appOpenAdManager.appOpenAd);
        assertFalse(app.appOpenAdManager.isShowingAd);
    }

    @Test
    public void theAppIsItsOwnInstanceAndItsBitmapCacheCountsKilobytes() {
        assertSame(RuntimeEnvironment.getApplication(), LandeRenApplication.instance);
        int size = LandeRenApplication.bitmapCache.size();
        // A 100x100 ARGB_8888 bitmap holds 40,000 bytes, and 40,000 / 1024 rounds down to 39, the
        // growth asserted below.
        LandeRenApplication.instance.putBitmap("counted", android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888));
        assertEquals(size + 39, LandeRenApplication.bitmapCache.size());
    }

    @Test
    public void anInterstitialThatFailsToShowMakesRoomForANewOne() {
        SettingActivity activity = start(SettingActivity.class, null);
        InterstitialAdHelper helper = InterstitialAdHelper.getInstance();
        // The planted ad is kept in dead so it can be told apart from any ad loaded afterwards.
        helper.interstitialAd = new com.google.android.gms.ads.interstitial.InterstitialAd();
        Object dead = helper.interstitialAd;
        // An array lets the lambda record the close, since captured locals must be effectively
        // final.
        boolean[] closed = {false};
        // The show failure is fired by hand with error code 0 and no delay value.
        new InterstitialAdCallback(helper, () -> closed[0] = true, activity, 0L).onAdFailedToShowFullScreenContent(new com.google.android.gms.ads.AdError(0, "in the background"));
        // Showing again after the failure must leave a new ad object in place within 200 ms, as
        // the last two checks require.
        helper.showAd(activity, () -> { }, true);
        run(200);
        assertTrue(closed[0]);
        assertNotNull(helper.interstitialAd);
        assertNotSame(dead, helper.interstitialAd);
    }

    @Test
    public void splashMovesOnOnceWhenItsDelayEndedWhilePaused() {
        // The activity is set up and then paused at once, so the splash delay runs out while it is
        // paused.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup().pause();
        run(3600);
        // Two resumes follow, and either one could act on the delay that has ended.
        splash.resume().pause().resume();
        // getNextStartedActivity removes the intent it returns, so null on the second call shows
        // there was exactly one start.
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateCanBeSkippedToTheHomeScreen() throws Exception {
        // The config is written straight into the activated JSON before the splash starts, so the
        // splash reads a forced update and shows the AlertDialog taken below.
        LandeRenApplication.remoteConfig.activatedConfigsCache.container.configsJson.put("ForceFullyUpdate", "true").put("App_Version", "2.0");
        SplashScreen splash = start(SplashScreen.class, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(3600);
        assertEquals(LandeRenFirstActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineWithNothingCachedShowsTheRetryPanel() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the retry tap.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LandeRenFirstActivity home = start(LandeRenFirstActivity.class, null);
        View retry = home.findViewById(R.id.no_internet_fragment);
        assertEquals(View.VISIBLE, retry.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        run(500);
        assertEquals(View.GONE, retry.getVisibility());
        // The retry must both hide the panel and load at least two feed items.
        assertTrue(home.feedAdapter.getItemCount() >= 2);
    }

    @Test
    public void bannerTapFollowsItsRedirect() {
        LandeRenFirstActivity home = start(LandeRenFirstActivity.class, null);
        ViewPager banners = home.findViewById(R.id.view_pager);
        assertEquals(3, banners.getAdapter().getCount());
        // instantiateItem builds page 1 without a layout pass, giving a view whose image can be
        // tapped directly.
        View page = (View) banners.getAdapter().instantiateItem(banners, 1);
        ((ImageView) page.findViewById(R.id.ivtopImage)).performClick();
        assertEquals(HelpListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsMenuItemOpensSettings() {
        LandeRenFirstActivity home = start(LandeRenFirstActivity.class, null);
        // clickMenuItem fires the item's selection as a tap would.
        shadowOf(home).clickMenuItem(R.id.nav_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOffersTheExitSheetWhoseExitLeaves() {
        LandeRenFirstActivity home = start(LandeRenFirstActivity.class, null);
        home.onBackPressed();
        // The 300 ms run gives the sheet time to appear before the latest dialog is read.
        run(300);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tvExit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void secondLaunchRequestsTheReviewOnce() {
        start(LandeRenFirstActivity.class, null);
        // The key defaults to true, so after one launch it is either absent or still true. Only
        // after the second launch must it read false.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0).getBoolean("android_rate_is_agree_show_dialog", true));
        start(LandeRenFirstActivity.class, null);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0).getBoolean("android_rate_is_agree_show_dialog", true));
    }
}
