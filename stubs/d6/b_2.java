// Stand-in for the User Messaging Platform consent SDK (not served here): consent is "not
// required", and no form is available.
package d6;

import android.app.Activity;

/** ConsentForm */
public class b_2 {
    public void show(Activity activity, a_2 onDismissed) {
        onDismissed.a();
    }

    public interface a_2 {
        /** onConsentFormDismissed */
        void a();
    }
}
