// Stand-in for Google Play Billing (not served here). It answers unpaid: no purchases, products
// priced from the store's file (see a_2.prices), and a purchase flow that ends cancelled by the
// user. Only a test may set a purchase (a_2.offerPurchaseForTest).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** BillingFlowParams */
public class b_2 {
    public boolean a;
    public String b;
    public String c;
    public b_3 d;
    public List e;
    public ArrayList f;
    public boolean g;

    public static class a_2 {
        public final d a;
        public final String b;

        public a_2(a_3 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static class a_3 {
            public d a;
            public String b;
        }
    }

    public static class b_3 {
        public String a;
        public String b;
        public int c;
        public int d;
    }
}
