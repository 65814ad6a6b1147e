package app.util;

import com.landeren.photo.LandeRenFirstActivity;

public final class ConsentFormLoadHandler implements d6.g_2 {
    public final LandeRenFirstActivity activity;

    @Override
    public final void onConsentFormLoadSuccess(d6.b_2 form) {
        LandeRenFirstActivity help = this.activity;
        help.consentForm = form;
        int status = help.consentInfo.getConsentStatus();
        if (status != 2) return;
        form.show(help, new ConsentFormDismissCallback());
    }

    public ConsentFormLoadHandler(LandeRenFirstActivity activity) {
        this.activity = activity;
    }
}
