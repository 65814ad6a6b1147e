// Stand-in for the User Messaging Platform consent SDK (not served here): consent is "not
// required", and no form is available.
package pc;

import android.util.Log;

/** The consent form's load failure listener: logs the failure. */
public class c0 {
    public void onConsentFormLoadFailure(String error) {
        Log.w("Consent", error);
    }
}
