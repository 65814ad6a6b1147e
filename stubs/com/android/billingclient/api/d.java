// Stand-in for Google Play Billing (not served here). It answers unpaid: no purchases, products
// without a price, and a purchase flow that ends cancelled by the user. Only a test may set a
// purchase (a_2.offerPurchaseForTest).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** ProductDetails: here with no price. */
public class d {
    public final String c;
    public final String d;
    public final String f = "";
    public final String g = "";
    public final List<d_2> h = new ArrayList<>();
    private final a_2 oneTimeOffer;

    d(String productId, String productType) {
        this.c = productId;
        this.d = productType;
        if (productType.equals("subs")) {
            c_2 phases = new c_2();
            phases.a.add(new b_2("", 0L, productId.startsWith("yearly") ? "P1Y" : "P1M"));
            h.add(new d_2(productId + "-offer", phases));
            oneTimeOffer = null;
        } else {
            oneTimeOffer = new a_2("", "");
        }
    }

    /** getOneTimePurchaseOfferDetails */
    public a_2 a() {
        return oneTimeOffer;
    }

    /** The package of the product. */
    public String b() {
        return "";
    }

    public static class a_2 {
        public final String a;
        public final String b;

        a_2(String formattedPrice, String offerToken) {
            this.a = formattedPrice;
            this.b = offerToken;
        }
    }

    public static class d_2 {
        public final String a;
        public final c_2 b;

        d_2(String offerToken, c_2 pricingPhases) {
            this.a = offerToken;
            this.b = pricingPhases;
        }
    }

    public static class c_2 {
        public final ArrayList<b_2> a = new ArrayList<>();
    }

    public static class b_2 {
        public final String a;
        public final long b;
        public final String c;

        b_2(String formattedPrice, long priceAmountMicros, String billingPeriod) {
            this.a = formattedPrice;
            this.b = priceAmountMicros;
            this.c = billingPeriod;
        }
    }
}
