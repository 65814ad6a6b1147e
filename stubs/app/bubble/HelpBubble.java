// Stand-in for BubbleShowCase (not served here): a built show case knows its activity and the
// preferences file where it records the bubbles already shown.
package app.bubble;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class HelpBubble {
    public final WeakReference<Activity> activityReference;
    public final String preferencesName = "BubbleShowCasePrefs";

    HelpBubble(Activity activity) {
        this.activityReference = new WeakReference<>(activity);
    }
}
