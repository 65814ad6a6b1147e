// Stand-in for the User Messaging Platform consent SDK (not served here): consent is "not
// required", and no form is available.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public class zzc {
    private static final zzl consentInformation = new zzl();

    public static zzc zza(Context context) {
        return new zzc();
    }

    /** getConsentInformation */
    public zzl zzb() {
        return consentInformation;
    }

    /** The form loader. */
    public FormLoader zzc() {
        return new FormLoader();
    }

    public static class FormLoader {
        /** loadConsentForm: no form is available, so it fails. */
        public void zzb(d6.g_2 onLoaded, pc.c0 onFailure) {
            onFailure.onConsentFormLoadFailure("No available form can be built.");
        }
    }
}
