/*
 * Holds at most one preloaded native ad and hands it to whichever listener last called requestAd,
 * refilling the cache after each hand-off. requestAd either delivers the cached ad right away, or
 * marks awaitingAd and starts a load. In the second case, loadNativeAd's success callback later
 * delivers the ad to the stored listener. A failed load retries once with the fallback unit,
 * guarded by loadFailed. populateAdView binds a delivered ad into an inflated layout and puts it
 * in the given frame.
 */
package com.landeren.photo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.story.storymaker.R;

public final class NativeAdHelper {

    public static NativeAdHelper instance;
    public static String adUnitId;
    public static String fallbackAdUnitId;
    /**
     * Replaced on each requestAd call, so only the latest caller receives an ad that loads late.
     */
    public NativeAdListener listener;
    /**
     * True while a caller has received onAdUnavailable and still waits for an ad; requestAd sets
     * it and a delivery clears it.
     */
    public boolean awaitingAd = false;
    public NativeAd nativeAd;
    public AdLoader adLoader;
    public boolean loadFailed = false;

    public static NativeAdHelper getInstance() {
        adUnitId = LandeRenApplication.remoteConfig.getString("Native");
        fallbackAdUnitId = LandeRenApplication.remoteConfig.getString("GG_p_Native");
        if (instance == null) {
            instance = new NativeAdHelper();
        }
        return instance;
    }

    public final void loadNativeAd(final Context context, String adId) {
        // Each call builds a new AdLoader and replaces adLoader, so the isLoading check below only
        // ever sees the fresh loader.
        AdLoader.Builder builder = new AdLoader.Builder(context, adId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // The ad is cached even when nobody is waiting, so the next requestAd can return
                // it at once.
                nativeAd = ad;
                NativeAdListener listener = NativeAdHelper.this.listener;
                if (listener != null && awaitingAd) {
                    loadFailed = false;
                    awaitingAd = false;
                    listener.onAdLoaded(ad);
                    // After a hand-off, a new load with the primary unit refills the cache; until
                    // that load succeeds, nativeAd still holds the ad just delivered.
                    loadNativeAd(context, adUnitId);
                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Allows one fallback attempt until requestAd or a delivery resets loadFailed; a
                // second failure stops loading.
                if (!loadFailed) {
                    loadFailed = true;
                    loadNativeAd(context, fallbackAdUnitId);
                }
            }
        });
        adLoader = builder.build();
        AdLoader loader = adLoader;
        if (loader != null && !loader.isLoading()) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    public final void populateAdView(NativeAd ad, FrameLayout adFrame, Activity activity) {
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated without a parent; it is attached to adFrame only at the end, after every
            // asset view is bound.
            View adLayout = inflater.inflate(R.layout.native_ads_without, null);
            NativeAdView adView = (NativeAdView) adLayout.findViewById(R.id.ad_view);
            MediaView adMedia = adView.findViewById(R.id.ad_media);
            adView.setMediaView(adMedia);
            View body = adView.findViewById(R.id.ad_body);
            adView.setBodyView(body);
            View headline = adView.findViewById(R.id.ad_headline);
            adView.setHeadlineView(headline);
            View cta = adView.findViewById(R.id.ad_call_to_action);
            adView.setCallToActionView(cta);
            View icon = adView.findViewById(R.id.ad_icon);
            adView.setIconView(icon);
            TextView headlineText = (TextView) adView.getHeadlineView();
            headlineText.setText(ad.getHeadline());
            Button ctaButton = (Button) adView.getCallToActionView();
            ctaButton.setText(ad.getCallToAction());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            NativeAd.Image adIcon = ad.getIcon();
            // A missing icon or body is set to INVISIBLE, which keeps its space in the layout.
            if (adIcon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ImageView iconView = (ImageView) adView.getIconView();
                iconView.setImageDrawable(adIcon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (ad.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                TextView bodyText = (TextView) adView.getBodyView();
                bodyText.setText(ad.getBody());
                adView.getBodyView().setVisibility(View.VISIBLE);
            }
            adView.setNativeAd(ad);
            // Clears any earlier ad so the frame holds exactly one layout.
            adFrame.removeAllViews();
            adFrame.addView(adLayout);
        }
    }

    public final void requestAd(Context context, NativeAdListener adListener, boolean retry) {
        this.listener = adListener;
        NativeAd currentAd = this.nativeAd;
        if (currentAd != null) {
            this.loadFailed = false;
            this.awaitingAd = false;
            adListener.onAdLoaded(currentAd);
            // retry only adds a refresh load; the cached ad is delivered either way.
            if (retry) {
                loadNativeAd(context, adUnitId);
            }
        } else {
            this.loadFailed = false;
            this.awaitingAd = true;
            loadNativeAd(context, adUnitId);
            // The listener gets onAdUnavailable now and may get onAdLoaded later from the load
            // started just above.
            adListener.onAdUnavailable();
        }
    }

    public interface NativeAdListener {
        void onAdLoaded(NativeAd nativeAd);

        void onAdUnavailable();
    }
}
