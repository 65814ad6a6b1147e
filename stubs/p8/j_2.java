// Stand-in for Firebase Remote Config's component (not served here): keeps the default instance.
package p8;

import android.content.Context;

public class j_2 {
    private final c_2 defaultConfig;

    public j_2(Context context) {
        defaultConfig = new c_2(context);
    }

    /** getDefault */
    public c_2 c() {
        return defaultConfig;
    }
}
