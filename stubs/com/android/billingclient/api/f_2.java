// Stand-in for Google Play Billing (not served here). It answers unpaid: no purchases, products
// priced from the store's file (see a_2.prices), and a purchase flow that ends cancelled by the
// user. Only a test may set a purchase (a_2.offerPurchaseForTest).
package com.android.billingclient.api;

/** The BillingResults the client answers with. */
public class f_2 {
    public static final c_2 b = new c_2(-2, "Acknowledge is not supported.");
    public static final c_2 c = new c_2(3, "Billing service unavailable on device.");
    public static final c_2 d = new c_2(5, "Client is already in the process of connecting to billing service.");
    public static final c_2 f = new c_2(-2, "Extra params are not supported.");
    public static final c_2 g = new c_2(5, "Invalid purchase token.");
    public static final c_2 i = new c_2(0, "");
    public static final c_2 j = new c_2(-1, "Service connection is disconnected.");
    public static final c_2 k = new c_2(-3, "Timeout communicating with service.");
    public static final c_2 l = new c_2(-2, "Subscriptions are not supported.");
    public static final c_2 m = new c_2(-2, "Multi-item purchases are not supported.");
    public static final c_2 n = new c_2(-2, "Offer tokens are not supported.");
    public static final c_2 o = new c_2(-2, "ProductDetails are not supported.");
}
