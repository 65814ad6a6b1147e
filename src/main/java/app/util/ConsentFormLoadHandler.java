package app.util;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.landeren.photo.LandeRenFirstActivity;

public final class ConsentFormLoadHandler implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final LandeRenFirstActivity activity;

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm form) {
        LandeRenFirstActivity help = this.activity;
        help.consentForm = form;
        int status = help.consentInfo.getConsentStatus();
        if (status != ConsentInformation.ConsentStatus.REQUIRED) return;
        form.show(help, new ConsentFormDismissCallback());
    }

    public ConsentFormLoadHandler(LandeRenFirstActivity activity) {
        this.activity = activity;
    }
}
