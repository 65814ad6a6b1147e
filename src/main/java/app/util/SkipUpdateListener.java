package app.util;

import android.content.DialogInterface;

import com.landeren.photo.SplashScreen;

/**
 * "No thanks" on the update dialog: startup goes on to the home screen.
 */
public final class SkipUpdateListener implements DialogInterface.OnClickListener {
    public final SplashScreen splashScreen;

    public SkipUpdateListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        splashScreen.scheduleNextScreen();
    }
}
