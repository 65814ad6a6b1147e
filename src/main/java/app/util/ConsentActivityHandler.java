package app.util;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.internal.consent_sdk.zzc;
import com.landeren.photo.LandeRenFirstActivity;

import java.util.Objects;

import pc.c0;

/**
 * Handles both the activity result and the consent-info update for LandeRenFirstActivity.
 */
public final class ConsentActivityHandler implements ActivityResultCallback, d6.c_2.b_2 {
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
            c0 onError = new c0();
            zzc.zza(help).zzc().zzb(loadHandler, onError);
        }
    }

    public ConsentActivityHandler(LandeRenFirstActivity activity) {
        this.activity = activity;
    }
}
