/*
 * Stores each loaded consent form on the activity, then shows it only while the consent status is
 * REQUIRED. Dismissal goes to a no-op callback.
 */
package app.util;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.landeren.photo.LandeRenFirstActivity;

public final class ConsentFormLoadHandler implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final LandeRenFirstActivity activity;

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm form) {
        activity.consentForm = form;
        int status = activity.consentInfo.getConsentStatus();
        // Under any other status the form stays stored but is not shown.
        if (status != ConsentInformation.ConsentStatus.REQUIRED) return;
        form.show(activity, new ConsentFormDismissCallback());
    }

    public ConsentFormLoadHandler(LandeRenFirstActivity activity) {
        this.activity = activity;
    }
}
