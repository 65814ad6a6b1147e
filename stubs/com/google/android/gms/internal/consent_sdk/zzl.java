// Stand-in for the User Messaging Platform consent SDK (not served here): consent is "not
// required", and no form is available.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

/** ConsentInformation */
public class zzl {
    /** ConsentStatus.NOT_REQUIRED */
    public int getConsentStatus() {
        return 1;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public void requestConsentInfoUpdate(Activity activity, d6.d params, d6.c_2.b_2 onSuccess, d6.c_2.a_2 onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }
}
