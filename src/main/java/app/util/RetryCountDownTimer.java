/*
 * Waits millisInFuture, then asks the ad helper to load an ad again with the same context and
 * path. Ticks every second are ignored, and nothing runs until start is called.
 */
package app.util;

import android.content.Context;
import android.os.CountDownTimer;

import com.landeren.photo.InterstitialAdHelper;

public final class RetryCountDownTimer extends CountDownTimer {
    public final InterstitialAdHelper owner;
    public final Context context;
    public final String path;

    @Override
    public final void onFinish() {
        owner.loadAd(context, path);
    }

    @Override
    public final void onTick(long p1) {
    }

    public RetryCountDownTimer(InterstitialAdHelper owner, long millisInFuture, Context context, String src) {
        super(millisInFuture, 1000);
        this.owner = owner;
        this.context = context;
        this.path = src;
    }
}
