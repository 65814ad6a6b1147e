package com.landeren.photo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.time.Duration;

/** Runs the app on the samples in stubs/sample (see the pom); frames run only as the clock moves. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
        bindServices();
    }

    /** The app's singletons outlive a test in Robolectric's sandbox; each test starts the app anew. */
    @Before
    public void freshSingletons() {
        app.util.PrefsUtils.preferences = null;
        app.sticker.TemplatePrefs.preferences = null;
        app.fragment.SpiralPreferences.preferences = null;
        com.landeren.photo.inapppurchase.BillingClientLifeCycle.INSTANCE = null;
        InterstitialAdHelper.instance = null;
        NativeAdHelper.instance = null;
        RewardedAdManager.INSTANCE = null;
        app.util.AppUtils.appConfig = null;
        app.util.AppUtils.cachedUniqueId = null;
        LandeRenApplication.isAdsDisabled = false;
        com.android.billingclient.api.a_2.clearStoreForTest();
    }

    /**
     * What Android does for the app's manifest: creates its content providers, and creates and
     * starts the download service when the app starts it.
     */
    static void bindServices() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    /** Runs the main looper for millis of clock time, giving background threads time to post. */
    static void run(long millis) {
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        run(500);
        return activity;
    }

    /** A database of the test's own, read anew from the sample, so that its writes end with it. */
    static void ownDatabase() {
        LandeRenApplication.database = new DatabaseReference(new Repo(RuntimeEnvironment.getApplication()), Path.root());
    }

    /** From here on every read of the database fails, as when the server refuses it. */
    static void databaseRefuses() {
        LandeRenApplication.database = new DatabaseReference(new Repo(RuntimeEnvironment.getApplication()) {
            @Override
            public com.google.gson.JsonObject tree() throws java.io.IOException {
                throw new java.io.IOException("refused");
            }
        }, Path.root());
    }

    /** MediaStore with no room: an insert gives no row, and a query's cursor is kept for a look. */
    public static class MediaStoreWithoutRoom extends android.content.ContentProvider {
        static android.database.MatrixCursor lastQuery;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            return lastQuery = new android.database.MatrixCursor(projection);
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Lays the list out on a 1080 px wide screen, so its rows exist. */
    static androidx.recyclerview.widget.RecyclerView laidOut(android.view.View parent, int id) {
        androidx.recyclerview.widget.RecyclerView list = parent.findViewById(id);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The activity that from started next, of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return start(type, next);
    }
}
