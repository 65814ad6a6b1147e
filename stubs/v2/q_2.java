// Stand-in for Google Play Billing internals (not served here).
package v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** The receiver of Play's purchase broadcasts; nothing is broadcast here. */
public class q_2 extends BroadcastReceiver {
    public void a(Context context, IntentFilter filter) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
