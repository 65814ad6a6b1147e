// Stand-in for Google Play Billing (not served here). It answers unpaid: no purchases, products
// priced from the store's file (see a_2.prices), and a purchase flow that ends cancelled by the
// user. Only a test may set a purchase (a_2.offerPurchaseForTest).
package com.android.billingclient.api;

import android.os.Bundle;

/** What the internal classes may call on the client. */
public final class BillingAccess {
    public static void connected(a_2 client) {
        client.connected();
    }

    public static Bundle buyIntent(a_2 client, String productId) {
        return client.buyIntent(productId);
    }

    public static void acknowledge(a_2 client, String purchaseToken) throws Exception {
        client.acknowledge(purchaseToken);
    }
}
