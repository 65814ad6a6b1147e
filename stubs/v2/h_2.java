// Stand-in for Google Play Billing internals (not served here).
package v2;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** PurchasesUpdatedListener */
public interface h_2 {
    void g(com.android.billingclient.api.c_2 result, List<Purchase> purchases);
}
