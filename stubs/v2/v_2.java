// Stand-in for Google Play Billing internals (not served here).
package v2;

import android.os.Bundle;

import com.android.billingclient.api.BillingAccess;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

/** Asks Play for the buy intent of a product. */
public class v_2 implements Callable<Bundle> {
    private final a_2 client;
    private final String productId;

    public v_2(a_2 client, int apiVersion, String productId, String productType, b_2 params, Bundle extras) {
        this.client = client;
        this.productId = productId;
    }

    @Override
    public Bundle call() {
        return BillingAccess.buyIntent(client, productId);
    }
}
