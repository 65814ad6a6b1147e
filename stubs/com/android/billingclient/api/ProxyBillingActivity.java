// Stand-in for Google Play Billing (not served here). It answers unpaid: no purchases, products
// priced from the store's file (see a_2.prices), and a purchase flow that ends cancelled by the
// user. Only a test may set a purchase (a_2.offerPurchaseForTest).
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

/** Where Play shows its purchase sheet: hands the purchase that a test offered to the app. */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.completeOfferedPurchase();
        finish();
    }
}
