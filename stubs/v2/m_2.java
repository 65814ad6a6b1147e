// Stand-in for Google Play Billing internals (not served here).
package v2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The connection to Play's billing service: once bound, the client is ready. */
public class m_2 implements ServiceConnection {
    public final Object a = new Object();
    public boolean b;
    public d c;
    private final com.android.billingclient.api.a_2 client;

    public m_2(com.android.billingclient.api.a_2 client, d listener) {
        this.client = client;
        this.c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.h = name;
        com.android.billingclient.api.BillingAccess.connected(client);
        synchronized (a) {
            if (c != null) client.d.post(() -> c.e(com.android.billingclient.api.f_2.i));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.h = null;
        client.b = 0;
    }
}
