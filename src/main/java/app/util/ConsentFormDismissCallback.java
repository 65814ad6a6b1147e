/*
 * Receives the consent form's dismissal and takes no action on it.
 */
package app.util;

import com.google.android.ump.ConsentForm;

public final class ConsentFormDismissCallback implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public final void onConsentFormDismissed() {
    }
}
