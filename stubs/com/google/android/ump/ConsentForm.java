// Stand-in for the User Messaging Platform consent SDK (not served here): consent is "not
// required", and no form is available.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        onDismissed.onConsentFormDismissed();
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed();
    }
}
