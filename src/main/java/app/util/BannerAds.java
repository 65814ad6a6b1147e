/*
 * A lazily created singleton. Each loadBanner call builds a fresh AdView sized as an anchored
 * adaptive banner for the current orientation, puts it in place of the container's contents, and
 * then starts loading.
 */
package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts an adaptive banner of the screen's width into a container and loads it.
 */
public final class BannerAds {
    public static BannerAds instance;

    public static BannerAds getInstance() {
        if (instance == null) instance = new BannerAds();
        return instance;
    }

    public void loadBanner(Activity activity, LinearLayout container, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The width is in dp, which is pixels over density. For example, 1080 px at density 2.75
        // gives 392 dp after the int cast.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density)));
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
