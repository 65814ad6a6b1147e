// Stand-in for Google Play Billing internals (not served here).
package v2;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

/** Runs when an acknowledgement times out. */
public class u_2 implements Runnable {
    private final AcknowledgePurchaseResponseListener listener;

    public u_2(com.android.billingclient.api.a_2 client, AcknowledgePurchaseResponseListener listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.f(com.android.billingclient.api.f_2.k);
    }
}
