// Stand-in for Google Play Billing (not served here). It answers unpaid: no purchases, products
// priced from the store's file (see a_2.prices), and a purchase flow that ends cancelled by the
// user. Only a test may set a purchase (a_2.offerPurchaseForTest).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void f(c_2 result);
}
