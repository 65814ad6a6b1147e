// Stand-in for Google Play Billing (not served here). It answers unpaid: no purchases, products
// priced from the store's file (see a_2.prices), and a purchase flow that ends cancelled by the
// user. Only a test may set a purchase (a_2.offerPurchaseForTest).
package com.android.billingclient.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** BillingClientImpl */
public class a_2 {
    /** What the store holds for this user; empty unless a test bought something. */
    static final List<Purchase> owned = new ArrayList<>();
    static Purchase offered;
    static a_2 flowClient;

    public int b;
    public String c = "6.0.1";
    public final Handler d = new Handler(Looper.getMainLooper());
    public final v2.r_2 e;
    public final Context f;
    public final r1.h_2 g = new r1.h_2();
    public Object h;
    public v2.m_2 i;
    public boolean j, l, m, n, o, p, q, t;
    public ExecutorService u;
    final v2.h_2 listener;

    public a_2(Context context, v2.h_2 purchasesUpdatedListener) {
        this.f = context.getApplicationContext();
        this.listener = purchasesUpdatedListener;
        this.e = new v2.r_2(f);
    }

    /** A test's own call: the store forgets what earlier tests bought or offered. */
    public static void clearStoreForTest() {
        owned.clear();
        offered = null;
    }

    /** A test's own call: the next purchase flow for productId ends paid. */
    public static void offerPurchaseForTest(String productId) {
        offered = new Purchase(productId, 1, "token-" + productId);
    }

    static void completeOfferedPurchase() {
        Purchase purchase = offered;
        offered = null;
        owned.add(purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        flowClient.d.post(() -> flowClient.listener.g(f_2.i, purchases));
    }

    /** Called by the service connection: from now on the client is ready. */
    void connected() {
        b = 2;
        j = l = m = n = o = p = q = t = true;
    }

    /** isReady */
    public boolean c() {
        return b == 2;
    }

    /** queryProductDetailsAsync: the products asked for, priced from the store's file. */
    public void d(e_2 params, v2.f_2 responseListener) {
        JSONObject prices = prices();
        List<d> details = new ArrayList<>();
        for (e_2.b_2 product : params.products) details.add(new d(product.productId, product.productType, prices.optJSONObject(product.productId)));
        d.post(() -> responseListener.f(f_2.i, details));
    }

    /**
     * The store's products by id: the JSON file that the system property "storymaker.billing"
     * names, else billing.json in the app's files dir; without one, no product has a price.
     */
    JSONObject prices() {
        String setting = System.getProperty("storymaker.billing");
        File file = setting != null ? new File(setting) : new File(f.getFilesDir(), "billing.json");
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    /** queryPurchasesAsync */
    public void e(v2.i_2 params, v2.g_2 responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned) {
            boolean subscription = !purchase.a().get(0).equals("lifelong_ps");
            if (subscription == params.productType.equals("subs")) purchases.add(purchase);
        }
        d.post(() -> responseListener.a(f_2.i, purchases));
    }

    public Handler f() {
        return d;
    }

    /** Reports a purchase flow result to the app. */
    public void g(c_2 result) {
        d.post(() -> listener.g(result, null));
    }

    public c_2 h() {
        return f_2.j;
    }

    public Future<?> j(Callable<?> callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        if (u == null) u = Executors.newSingleThreadExecutor();
        return u.submit(callable);
    }

    /** The buy intent: paid only for the product a test offered, else cancelled by the user. */
    Bundle buyIntent(String productId) {
        Bundle bundle = new Bundle();
        if (offered != null && offered.a().get(0).equals(productId)) {
            flowClient = this;
            bundle.putInt("RESPONSE_CODE", 0);
            Intent intent = new Intent(f, ProxyBillingActivity.class);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(f, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        } else {
            bundle.putInt("RESPONSE_CODE", 1);
            bundle.putString("DEBUG_MESSAGE", "The purchase was cancelled by the user.");
        }
        return bundle;
    }

    /** Marks the purchase with this token acknowledged. */
    void acknowledge(String purchaseToken) throws Exception {
        for (Purchase purchase : owned) {
            if (purchase.c().equals(purchaseToken)) purchase.c.put("acknowledged", true);
        }
    }
}
