/*
 * Sets up process-wide services when the app starts. It starts the mobile ads SDK on a background
 * thread, sets up Firebase auth, database and analytics, starts a remote config fetch and
 * activation, and loads bundled config defaults. It also configures a file downloader and creates
 * a bitmap memory cache. Activity lifecycle callbacks track the current activity, and as a process
 * lifecycle observer it shows or loads an app open ad each time the process returns to the
 * foreground. The nested ad manager reads its ad unit id from remote config, so it can only be
 * created after remoteConfig is assigned in onCreate.
 */
package com.landeren.photo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import app.util.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.DirectExecutor;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.ActivateContinuation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigSteps;
import com.google.firebase.remoteconfig.internal.FetchContinuation;
import com.landeren.photo.inapppurchase.BillingClientLifeCycle;
import com.landeren.photo.model.NativeAdsModel;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.story.storymaker.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LandeRenApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Assigned in onCreate, so it is null before the application has been created.
     */
    public static LandeRenApplication instance;
    /**
     * Holds the last resumed or started activity. Any activity being destroyed clears it, so it
     * can be null even while another activity is on screen.
     */
    public Activity currentActivity;
    public static ArrayList<NativeAdsModel> nativeAds = new ArrayList<>();

    public AppOpenManager appOpenAdManager;
    /**
     * Set in onCreate to the inverse of the "StartSplash" remote config boolean.
     */
    public static boolean appOpenAdEnabled = true;
    /**
     * When false, the next foreground event that finds an available ad skips showing it and sets
     * this back to true, so each false suppresses one show.
     */
    public static boolean appOpenAllowed = true;
    public static FirebaseRemoteConfig remoteConfig;
    public static FirebaseAuth firebaseAuth;
    public static DatabaseReference database;
    public static FirebaseAnalytics analytics;
    public String fontsDirPath;
    public String waterMarkDirPath;
    public String filterDirPath;
    public String overlayDirPath;
    public String effectDirPath;
    public String templateDirPath;
    /**
     * When true, onCreate creates no ad manager, loadAd returns early and onMoveToForeground never
     * shows an ad.
     */
    public static boolean isAdsDisabled = false;
    public static boolean isStoragePermissionGranted;
    public static ArrayList<Uri> selectedUris;
    public int templateWidth = 0;
    public int templateHeight = 0;

    /**
     * Created at the end of onCreate. putBitmap and getBitmap use it without a null check.
     */
    public static LruCache<String, Bitmap> bitmapCache;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files unless the VM already supports multidex.
        MultiDex.install(this);
    }

    /**
     * Double-checked locking creates the shared billing instance at most once. Only the activity
     * from the first call is passed to the constructor; later callers get the existing instance
     * and their activity is ignored.
     */
    public final BillingClientLifeCycle getBillingClientLifeCycle(Activity act) {
        if (BillingClientLifeCycle.INSTANCE == null) {
            synchronized (BillingClientLifeCycle.class) {
                if (BillingClientLifeCycle.INSTANCE == null) {
                    BillingClientLifeCycle.INSTANCE = new BillingClientLifeCycle(act);
                }
            }
        }
        return BillingClientLifeCycle.INSTANCE;
    }

    @Override
    public final void onCreate() {
        // Runs the remote config steps chained below on the thread that completes the preceding
        // task.
        DirectExecutor executor = DirectExecutor.INSTANCE;
        super.onCreate();
        registerActivityLifecycleCallbacks(this);

        // From Android P on, the process name is found by matching this pid among the running
        // processes. Any process other than the main package process gets a WebView data directory
        // suffix, because WebView does not let several processes share one data directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = null;
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                    .getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = it.next();
                if (appProcess.pid == android.os.Process.myPid()) {
                    processName = appProcess.processName;
                    break;
                }
            }
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        try {
            // The ads SDK initializes off the main thread, so onCreate does not wait for it.
            // AdsInitListener ignores the result.
            new Thread() {
                @Override
                public void run() {
                    MobileAds.initialize(LandeRenApplication.this.getApplicationContext(), new AdsInitListener());
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With this registration, ON_START of the whole process reaches onMoveToForeground through
        // the generated lifecycle adapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Must run before the getInstance calls below and before remote config is looked up from
        // the Firebase app.
        FirebaseApp.initializeApp(this);
        instance = this;
        firebaseAuth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance().getReference();

        // remoteConfig has to be set before updateSubscriptionState and before AppOpenManager is
        // constructed, because both read it.
        remoteConfig = FirebaseApp.getInstance()
                .get(RemoteConfigComponent.class)
                .getDefault();
        // The stored purchases decide the ad-free state; the interstitial helper this touches
        // reads remoteConfig.
        AppUtils.updateSubscriptionState(getApplicationContext());

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Lets a new fetch go to the server if the last one was more than 3 seconds ago.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3L);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(settings);

        // Runs a fetch by hand. It reads the stored minimum fetch interval, falling back to the
        // library default when none is stored, and copies the custom headers with a fetch-type
        // header added. It then chains the fetch, the post-fetch step and activation, so fetched
        // values become active without a separate call.
        ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
        long minimumFetchInterval = fetchHandler.metadata.preferences.getLong("minimum_fetch_interval_in_seconds",
                ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
        Map customHeaders = fetchHandler.customHttpHeaders;
        HashMap fetchHeaders = new HashMap<>(customHeaders);
        fetchHeaders.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        fetchHandler.fetchedConfigsCache.get().continueWithTask(fetchHandler.executor, new FetchContinuation(fetchHandler, minimumFetchInterval, fetchHeaders))
                .onSuccessTask(executor, ConfigSteps.afterFetch)
                .onSuccessTask(remoteConfig.executor, new ActivateContinuation(remoteConfig));

        // Read the remote config defaults from the bundled XML resource.
        Context context1 = remoteConfig.context;
        // Collects the key/value pairs read from the defaults XML. A duplicate key keeps the later
        // value.
        HashMap configMap = new HashMap();
        Resources xmlResource = context1.getResources();

        if (xmlResource == null) {
            Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
        } else {
            XmlPullParser xmlPullParser;
            try {
                xmlPullParser = xmlResource.getXml(R.xml.remote_config_defaults);
                int eventType = xmlPullParser.getEventType();
                String currentTag = null;
                String key = null;
                String value = null;

                // A START_TAG records the tag name, and TEXT under "key" or "value" is kept. The
                // END_TAG of "entry" commits the pair only if both parts are set, then clears
                // them. Every END_TAG clears currentTag, so text outside a tag is not read.
                // Example: entry, key "a", value "b" puts a→b; an entry with no value is logged
                // and dropped.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType != XmlPullParser.START_TAG) {
                        if (eventType != XmlPullParser.END_TAG) {
                            if (eventType == XmlPullParser.TEXT && currentTag != null) {
                                switch (currentTag) {
                                    case "key":
                                        key = xmlPullParser.getText();
                                        break;
                                    case "value":
                                        value = xmlPullParser.getText();
                                        break;
                                    default:
                                        Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                                }
                            }
                        } else {
                            if (xmlPullParser.getName().equals("entry")) {
                                if (key != null && value != null) {
                                    configMap.put(key, value);
                                } else {
                                    Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                                }
                                key = null;
                                value = null;
                            }
                            currentTag = null;
                        }
                    } else {
                        currentTag = xmlPullParser.getName();
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                // Entries collected before the parse error stay in configMap and are still stored
                // as defaults below.
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
            }
        }
        ConfigContainer cConfig;

        try {
            Date fetchTime = ConfigContainer.DEFAULTS_FETCH_TIME;
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            JSONObject defaultsJson = new JSONObject(configMap);
            // Wraps the defaults in a container with the fixed defaults fetch time, an empty JSON
            // array, an empty JSON object and 0. On a JSONException cConfig is null and no
            // defaults are stored.
            cConfig = new ConfigContainer(defaultsJson, fetchTime, jsonArray, jsonObject, 0L);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            cConfig = null;
        }
        if (cConfig != null) {
            // Stores the defaults in the defaults cache, then runs the post-defaults step on the
            // calling thread.
            remoteConfig.defaultConfigsCache.put(cConfig).onSuccessTask(executor, ConfigSteps.afterDefaults);
        }
        analytics = FirebaseAnalytics.getInstance(this);
        // Read immediately after the asynchronous fetch and defaults tasks have been started, not
        // from inside their callbacks.
        appOpenAdEnabled = !remoteConfig.getBoolean("StartSplash");
        // Without a manager, appOpenAdManager stays null and both onActivityStarted and
        // onMoveToForeground skip their ad logic.
        if (!isAdsDisabled)
            appOpenAdManager = new AppOpenManager();
        // The downloader's URL connections use 15000 ms for both the connect timeout and the read
        // timeout.
        int timeout = 15000;
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection.Creator(
                        new FileDownloadUrlConnection.Configuration().connectTimeout(timeout).readTimeout(timeout)))
                .commit();

        // maxMemory is the heap limit in kilobytes and the cache gets one eighth of it. Example: a
        // 256 MB heap gives 262144 KB, so cacheSize is 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        final int cacheSize = maxMemory / 8;
        try {
            bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
                // Each bitmap counts by its size in kilobytes, the unit of cacheSize.
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Clears the reference whichever activity was destroyed, even one that is not
        // currentActivity.
        this.currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // do nothing
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // The resumed activity becomes the one the app open ad is shown on.
        this.currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // While an app open ad is showing, a newly started activity does not replace
        // currentActivity. Without an ad manager the field is not updated here at all.
        AppOpenManager appOpenAdManager = this.appOpenAdManager;
        if (appOpenAdManager != null && !appOpenAdManager.isShowingAd) {
            this.currentActivity = activity;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // do nothing
    }

    // Shows the app open ad when the app comes back to the foreground.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Handles three cases. If an ad is already showing, it only logs. If no ad is available,
        // it starts a load with the current activity as context. Otherwise it attaches the
        // full-screen callback and shows the ad only when all three flags allow it; if they don't,
        // it only resets appOpenAllowed.
        Activity activity = this.currentActivity;
        if (this.appOpenAdManager != null) {
            EmptyAppCallback callback = new EmptyAppCallback();
            AppOpenManager appOpenAdManager = this.appOpenAdManager;
            if (appOpenAdManager.isShowingAd) {
                Log.d("AppOpenManager", "The app open ad is already showing.");
            } else if (!appOpenAdManager.isAdAvailable()) {
                Log.d("AppOpenManager", "The app open ad is not ready yet.");
                appOpenAdManager.loadAd(activity, appOpenAdManager.adUnitId);
            } else {
                AppOpenAd appOpenAd = appOpenAdManager.appOpenAd;
                AppOpenAdCallback fullScreenContentCallback = new AppOpenAdCallback(appOpenAdManager, callback, activity);
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                if (appOpenAdEnabled && appOpenAllowed && !isAdsDisabled) {
                    boolean showing = true;
                    // isShowingAd is set before show so onActivityStarted stops replacing
                    // currentActivity. Resetting isLoadRetried lets the next failed load retry
                    // once again.
                    appOpenAdManager.isShowingAd = showing;
                    appOpenAdManager.isLoadRetried = false;
                    appOpenAdManager.appOpenAd.show(this.currentActivity);
                } else {
                    appOpenAllowed = true;
                }

            }
        }
    }

    /**
     * Holds at most one loaded app open ad together with its load time and three flags: one blocks
     * concurrent loads, one marks an ad on screen, and one limits a failed load to a single retry.
     */
    public final class AppOpenManager {
        public final String adUnitId;
        public AppOpenAd appOpenAd = null;
        public boolean isShowingAd = false;
        public long loadTime = 0;
        public boolean isLoadRetried = false;
        public boolean isLoading = false;

        public AppOpenManager() {

            // The ad unit id is read once from the "openAds" remote config value and stays fixed
            // for this manager's lifetime.
            this.adUnitId = remoteConfig.getString("openAds");
        }

        // A loaded ad is usable for four hours.
        public final boolean isAdAvailable() {
            boolean notExpired = true;
            if (this.appOpenAd != null) {
                long elapsed = (new Date()).getTime() - this.loadTime;
                // Four hours is 14,400,000 ms. An ad loaded 3 h 59 min ago is available; one
                // loaded exactly 4 h ago is not.
                if (elapsed < (long) 3600000 * 4) {
                    return notExpired;
                }
            }

            notExpired = false;
            return notExpired;
        }

        public final void loadAd(Context context, String adUnitId) {
            // Returns early while a request is pending, while a fresh ad is held, or when ads are
            // disabled. Otherwise isLoading blocks further requests until a load callback clears
            // it.
            if (isLoading || isAdAvailable()) {
                return;
            }
            if (isAdsDisabled) {
                return;
            }
            this.isLoading = true;

            AdRequest request = new AdRequest.Builder().build();

            // An empty ad unit id falls back to the AdMob test unit.
            AppOpenAd.load(context, adUnitId.equals("") ? "ca-app-pub-3940256099942544/3419835294" : adUnitId,
                    request, new AppOpenAd.AppOpenAdLoadCallback() {

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    Log.d("AppOpenManager", "Ad was loaded.");
                    // Records the load time that isAdAvailable uses to expire the ad.
                    appOpenAd = ad;
                    isLoading = false;
                    loadTime = (new Date()).getTime();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    Log.d("AppOpenManager", error.getMessage());
                    isLoading = false;
                    // Retries at most once, and the retry uses the manager's own adUnitId rather
                    // than the argument. The flag is only reset when an ad is shown, so after a
                    // failed retry no automatic retry happens until then.
                    if (!isLoadRetried) {
                        isLoadRetried = true;
                        loadAd(context, AppOpenManager.this.adUnitId);
                    }
                }
            });
        }

    }

    public interface AppOpenCallback {
    }


    public final void putBitmap(String key, Bitmap bitmap) {
        // Entries are evicted least-recently-used first once their total size in KB passes
        // cacheSize.
        bitmapCache.put(key, bitmap);
    }

    public final Bitmap getBitmap(String key) {
        // Returns null when the key was never stored or has been evicted.
        return bitmapCache.get(key);
    }
}
