/*
 * Writes the acknowledgement result's fields a and b to the debug log under the BillingLifecycle
 * tag. Nothing else reacts.
 */
package purchase;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.c_2;

/**
 * Logs the answer to a purchase acknowledgement.
 */
public final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    @Override
    public void f(c_2 result) {
        Log.d("BillingLifecycle", "acknowledgePurchase: " + result.a + " " + result.b);
    }
}
