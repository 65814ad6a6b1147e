// Stand-in for Google Play Billing internals (not served here).
package v2;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingAccess;
import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

/** Kind 0 acknowledges a purchase; kind 1 asks for a buy intent (productId, productType). */
public class t_2 implements Callable<Object> {
    private final a_2 client;
    private final Object first;
    private final Object second;
    private final int kind;

    public t_2(a_2 client, Object first, Object second, int kind) {
        this.client = client;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        if (kind == 1) return BillingAccess.buyIntent(client, (String) first);
        BillingAccess.acknowledge(client, ((com.google.gson.internal.j_2) first).a);
        client.d.post(() -> ((AcknowledgePurchaseResponseListener) second).f(com.android.billingclient.api.f_2.i));
        return null;
    }
}
