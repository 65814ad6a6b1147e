package app.util;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.landeren.photo.LandeRenFirstActivity;

import java.util.Objects;

import callbacks.Callbacks;

/**
 * Handles both the activity result and the consent-info update for LandeRenFirstActivity.
 */
public final class ConsentActivityHandler implements ActivityResultCallback, ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final LandeRenFirstActivity activity;

    @Override
    public final void onActivityResult(Object p1) {
        LandeRenFirstActivity help = this.activity;
        ActivityResult result = (ActivityResult) p1;
        int defaultPosition = LandeRenFirstActivity.defaultPosition;
        Objects.requireNonNull(help);
        int x = result.getResultCode();
        // -1 is Activity.RESULT_OK. Only a successful result recreates the activity.
        if (x == -1) {
            help.recreate();
        }
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        LandeRenFirstActivity help = this.activity;
        boolean formAvailable = help.consentInfo.isConsentFormAvailable();
        // The form is loaded only when one is available. On success, ConsentFormLoadHandler
        // receives it.
        if (formAvailable) {
            ConsentFormLoadHandler loadHandler =
                            new ConsentFormLoadHandler(help);
            UserMessagingPlatform.loadConsentForm(help, loadHandler, Callbacks.consentFormLoadFailure);
        }
    }

    public ConsentActivityHandler(LandeRenFirstActivity activity) {
        this.activity = activity;
    }
}
