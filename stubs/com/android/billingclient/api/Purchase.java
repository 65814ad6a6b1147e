// Stand-in for Google Play Billing (not served here). It answers unpaid: no purchases, products
// priced from the store's file (see a_2.prices), and a purchase flow that ends cancelled by the
// user. Only a test may set a purchase (a_2.offerPurchaseForTest).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public final JSONObject c;

    public Purchase(String productId, int purchaseState, String purchaseToken) {
        try {
            c = new JSONObject().put("productId", productId).put("purchaseState", purchaseState)
                    .put("purchaseToken", purchaseToken).put("acknowledged", false)
                    .put("purchaseTime", System.currentTimeMillis()).put("orderId", "GPA." + purchaseToken);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** getProducts */
    public List<String> a() {
        return Collections.singletonList(c.optString("productId"));
    }

    /** getPurchaseState */
    public int b() {
        return c.optInt("purchaseState");
    }

    /** getPurchaseToken */
    public String c() {
        return c.optString("purchaseToken");
    }
}
