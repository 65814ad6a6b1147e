// Stand-in for Google Play Billing internals (not served here).
package v2;

import android.content.Context;

/** The broadcast manager: its context and receiver. */
public class r_2 {
    public final Object b;
    public final Object c = new q_2();

    public r_2(Context context) {
        this.b = context;
    }

    /** Unregisters the receiver. */
    public void c() {
    }
}
