// Stand-in for Google Play Billing (not served here). It answers unpaid: no purchases, products
// priced from the store's file (see a_2.prices), and a purchase flow that ends cancelled by the
// user. Only a test may set a purchase (a_2.offerPurchaseForTest).
package com.android.billingclient.api;

import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/** ProductDetails: priced from the store's entry, or with no price when it has none. */
public class d {
    public final String c;
    public final String d;
    public final String f = "";
    public final String g = "";
    public final List<d_2> h = new ArrayList<>();
    private final a_2 oneTimeOffer;

    /** The entry gives "micros" and "currency", and for a subscription an optional "trial" period. */
    d(String productId, String productType, JSONObject entry) {
        this.c = productId;
        this.d = productType;
        long micros = entry != null ? entry.optLong("micros") : 0L;
        String currency = entry != null ? entry.optString("currency", "USD") : "USD";
        String price = entry != null ? price(micros, currency) : "";
        if (productType.equals("subs")) {
            c_2 phases = new c_2();
            // A free trial is a phase of its own before the paid one.
            if (entry != null && entry.has("trial")) phases.a.add(new b_2(price(0L, currency), 0L, entry.optString("trial")));
            phases.a.add(new b_2(price, micros, productId.startsWith("yearly") ? "P1Y" : "P1M"));
            h.add(new d_2(productId + "-offer", phases));
            oneTimeOffer = null;
        } else {
            oneTimeOffer = new a_2(price, "");
        }
    }

    static String price(long micros, String currency) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currency));
        return format.format(micros / 1_000_000.0);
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
