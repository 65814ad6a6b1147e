// Stand-in for BubbleShowCase (not served here): a built show case knows its activity and the
// preferences file where it records the bubbles already shown.
package app.bubble;

import android.app.Activity;

public class HelpBubbleBuilder {
    private final Activity activity;

    public HelpBubbleBuilder(Activity activity) {
        this.activity = activity;
    }

    public HelpBubble build() {
        return new HelpBubble(activity);
    }
}
