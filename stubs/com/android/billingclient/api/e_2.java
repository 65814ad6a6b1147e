// Stand-in for Google Play Billing (not served here). It answers unpaid: no purchases, products
// priced from the store's file (see a_2.prices), and a purchase flow that ends cancelled by the
// user. Only a test may set a purchase (a_2.offerPurchaseForTest).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** QueryProductDetailsParams */
public class e_2 {
    public final List<b_2> products;

    public e_2(a_2 builder) {
        this.products = builder.products;
    }

    public static class a_2 {
        List<b_2> products = new ArrayList<>();

        /** setProductList */
        public a_2 a(List<b_2> productList) {
            products = productList;
            return this;
        }
    }

    public static class b_2 {
        final String productId;
        final String productType;

        b_2(a_2 builder) {
            this.productId = builder.a;
            this.productType = builder.b;
        }

        public static class a_2 {
            public String a;
            public String b;

            public b_2 a() {
                return new b_2(this);
            }
        }
    }
}
