/*
 * Links consent handling to the first activity. After consent information updates, a form is
 * loaded only when one is available, with load success going to ConsentFormLoadHandler and failure
 * going to the shared Callbacks.consentFormLoadFailure listener. The same object also serves as an
 * activity result callback.
 */
package app.util;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.landeren.photo.LandeRenFirstActivity;

import callbacks.Callbacks;

/**
 * Handles both the activity result and the consent-info update for LandeRenFirstActivity.
 */
public final class ConsentActivityHandler implements ActivityResultCallback<ActivityResult>, ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final LandeRenFirstActivity activity;

    @Override
    public final void onActivityResult(ActivityResult result) {
        // Only a successful result recreates the activity.
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.recreate();
        }
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        boolean formAvailable = activity.consentInfo.isConsentFormAvailable();
        // When no form is available nothing is loaded, and the activity's consentForm is left as
        // it was.
        if (formAvailable) {
            ConsentFormLoadHandler loadHandler = new ConsentFormLoadHandler(activity);
            UserMessagingPlatform.loadConsentForm(activity, loadHandler, Callbacks.consentFormLoadFailure);
        }
    }

    public ConsentActivityHandler(LandeRenFirstActivity activity) {
        this.activity = activity;
    }
}
