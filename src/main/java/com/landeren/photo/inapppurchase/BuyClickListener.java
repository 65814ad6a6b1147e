/*
 * Starts a purchase for the product highlighted in the host's ProductAdapter when the buy button
 * is tapped. onClick builds one product-params entry from the selected product and its offer
 * token. It then checks the entries for a shared type and package name and fills a b_2 parameter
 * object with empty defaults. Next it passes the billingClient of the host's
 * BillingClientLifeCycle through a chain of capability flags. If every check passes, it assembles
 * a Bundle of purchase extras, submits a task for a buy intent, waits up to five seconds, and
 * starts ProxyBillingActivity with the returned pending intent. Every exit from the labeled block
 * leaves a result whose code and message are logged.
 */
package com.landeren.photo.inapppurchase;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d;
import com.android.billingclient.api.f_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import r1.h_2;

import v2.t_2;
import v2.v_2;

/**
 * Keeps the host activity so that productAdapter and billingLifeCycle are read at tap time rather
 * than when the listener is created.
 */
public final class BuyClickListener implements View.OnClickListener {
    public final AppPurchaseActivity host;

    public BuyClickListener(AppPurchaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while productAdapter is null, so taps before products are listed are
        // ignored.
        if (host.productAdapter != null) {
            // For a "subs" product, the offer token is field a of the first entry of h, cast to
            // d.d_2. Other types use an empty string, so the token is never null here.
            String offerToken = host.productAdapter.getSelectedProduct().d.equals("subs") ? ((d.d_2) host.productAdapter.getSelectedProduct().h
                    .get(0)).a : "";
            ArrayList<b_2.a_2> lproductList = new ArrayList<>();
            b_2.a_2.a_3 newBuilder = new b_2.a_2.a_3();
            d productDetailsa = host.productAdapter.getSelectedProduct();
            newBuilder.a = productDetailsa;
            if (productDetailsa.a() != null) {
                Objects.requireNonNull(productDetailsa.a());
                newBuilder.b = productDetailsa.a().b;
            }
            // This assignment runs last, so b always ends up holding offerToken whatever a().b
            // held.
            newBuilder.b = offerToken;

            zzm.zzc(newBuilder.a,
                    "ProductDetails is required for constructing ProductDetailsParams.");
            zzm.zzc(newBuilder.b,
                    "offerToken is required for constructing ProductDetailsParams.");
            lproductList.add(new b_2.a_2(newBuilder));
            // The params list is copied before validation, and an empty copy is rejected. On this
            // path it always holds the one entry added above.
            ArrayList<b_2.a_2> lproductList2 = new ArrayList<>(lproductList);
            boolean hasProducts = !lproductList2.isEmpty();
            if (!hasProducts) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }

            b_2.a_2 firstProduct = lproductList2.get(0);
            int i = 0;
            // Every entry must be non-null, and each entry after the first must share the first
            // entry's type field d unless it is "play_pass_subs". With the single entry built
            // above, only i = 0 runs, so the type check is skipped.
            while (i < lproductList2.size()) {
                b_2.a_2 flowProduct = lproductList2.get(i);
                if (flowProduct == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
                if (i != 0 && !flowProduct.a.d.equals(firstProduct.a.d) && !flowProduct.a.d.equals(
                        "play_pass_subs")) {

                    throw new IllegalArgumentException(
                            "All products should have same ProductType.");
                }
                i++;
            }

            String packageName = firstProduct.a.b();

            // Package names from a.b() must all match the first entry's, unless either side is
            // "play_pass_subs". A single entry is only compared with itself, so this loop passes.
            for (b_2.a_2 newProduct : lproductList2) {
                if (!firstProduct.a.d.equals("play_pass_subs") && !newProduct.a.d.equals("play_pass_subs")
                        && !packageName.equals(newProduct.a.b())) {
                    throw new IllegalArgumentException(
                            "All products must have the same package name.");
                }
            }
            b_2 billingFlowParams = new b_2();
            // a is true only when the first product's b() is non-empty. It later decides whether
            // extra parameters are needed.
            billingFlowParams.a = hasProducts && !lproductList2.get(0).a.b().isEmpty();
            billingFlowParams.b = null;
            billingFlowParams.c = null;
            // TextUtils.isEmpty(null) is true, so both flags evaluate to true ^ true, which is
            // false, and the exception below cannot be thrown.
            boolean hasOldSku = true ^ (TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
            boolean hasExternalTransaction = true ^ TextUtils.isEmpty(null);
            if (hasOldSku && hasExternalTransaction) {
                throw new IllegalArgumentException(
                        "Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            // The old-purchase info is all null and zero, f is an empty list and g is false. These
            // defaults keep most optional bundle entries below from being written.
            b_2.b_3 oldSkuInfos = new b_2.b_3();
            oldSkuInfos.a = null;
            oldSkuInfos.c = 0;
            oldSkuInfos.d = 0;
            oldSkuInfos.b = null;
            billingFlowParams.d = oldSkuInfos;
            billingFlowParams.f = new ArrayList<>();
            billingFlowParams.g = false;
            // e is filled from zzu.zzj over the validated list. It is what the launch path reads
            // as productParamsList.
            billingFlowParams.e = zzu.zzj(lproductList2);
            AppPurchaseActivity activity = host;
            BillingClientLifeCycle billingLifeCycle = activity.billingLifeCycle;
            // This check only logs. The labeled block repeats the same call and reports the
            // failure through a result.
            if (!billingLifeCycle.billingClient.c()) {
                Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready");
            }
            a_2 billingClient = billingLifeCycle.billingClient;
            c_2 result;
            // Labeled block: every path that does not throw either falls through or breaks out
            // with result assigned, so the final log always has a result to print.
            launch:
            {
                // When billingClient.c() is false, result becomes f_2.j. It is wrapped by
                // h6.b_2.I0, handed to the i method of the h_2 in field g, and then passed to
                // billingClient.g. Each failure below follows the same pattern with a different
                // first number.
                if (!billingClient.c()) {
                    h_2 logger = billingClient.g;
                    result = f_2.j;
                    logger.i(h6.b_2.I0(2, 2, result));
                    billingClient.g(result);
                } else {
                    // skuDetailsList is a copy of f, which was set to an empty list above. It is
                    // therefore empty on this path, and the SKU-specific branches below are not
                    // taken.
                    ArrayList skuDetailsList = new ArrayList();
                    skuDetailsList.addAll(billingFlowParams.f);
                    List productParamsList = billingFlowParams.e;
                    SkuDetails skuDetails = (SkuDetails) zzz.zza(skuDetailsList, null);

                    b_2.a_2 flowProduct = (b_2.a_2) zzz.zza(productParamsList, null);
                    if (skuDetails != null) {
                        throw null;
                    }
                    d productDetails = flowProduct.a;
                    String productId = productDetails.c;
                    String productType = productDetails.d;
                    // Subscriptions need the client's j flag. Without it, the result is f_2.l.
                    if (productType.equals("subs") && !billingClient.j) {
                        zzb.zzj("BillingClient", "Current client doesn't support subscriptions.");
                        h_2 logger = billingClient.g;
                        result = f_2.l;
                        logger.i(h6.b_2.I0(9, 2, result));
                        billingClient.g(result);
                    } else {
                        b_2.b_3 updateParams;
                        boolean hasExtraParams;
                        // b, c, d.b, d.c, d.d and g were all set to null, zero or false above.
                        // hasExtraParams therefore equals billingFlowParams.a, so it is true
                        // whenever the product has a non-empty b().
                        if (billingFlowParams.b == null && billingFlowParams.c == null
                                && (updateParams = billingFlowParams.d).b == null && updateParams.c == 0
                                && updateParams.d == 0 && !billingFlowParams.a && !billingFlowParams.g) {
                            hasExtraParams = false;
                        } else {
                            hasExtraParams = true;
                        }
                        c_2 failure;
                        // Extra parameters need flag l, failing with f_2.f. More than one SKU
                        // needs flag p, failing with f_2.m, which cannot trigger with the empty
                        // SKU list.
                        if (hasExtraParams && !billingClient.l) {
                            zzb.zzj("BillingClient", "Current client doesn't support extra params for buy intent.");
                            h_2 logger = billingClient.g;
                            failure = f_2.f;
                            logger.i(h6.b_2.I0(18, 2, failure));
                            billingClient.g(failure);
                        } else if (skuDetailsList.size() > 1 && !billingClient.p) {
                            zzb.zzj("BillingClient", "Current client doesn't support multi-item purchases.");
                            h_2 logger = billingClient.g;
                            failure = f_2.m;
                            logger.i(h6.b_2.I0(19, 2, failure));
                            billingClient.g(failure);
                        } else {
                            // The launch goes ahead when there are no product params or flag q is
                            // set. Every path inside leaves the block, so the code after this if
                            // runs only when neither condition holds, and it yields f_2.o.
                            if (productParamsList.isEmpty() || billingClient.q) {
                                Future future;
                                // With flag l, a full extras bundle is built and sent through a
                                // v_2 task. Without l, a t_2 task carrying only the id, the type
                                // and 1 is used.
                                if (billingClient.l) {
                                    boolean pendingPurchasesEnabled = billingClient.m;
                                    boolean alternativeBillingEnabled = billingClient.t;
                                    String libraryVersion = billingClient.c;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("playBillingLibraryVersion", libraryVersion);
                                    b_2.b_3 subscriptionUpdate = billingFlowParams.d;
                                    // Replacement mode d takes priority over proration mode c when
                                    // it is non-zero. Both are 0 here, so no prorationMode entry
                                    // is written.
                                    int replacementMode = subscriptionUpdate.d;
                                    if (replacementMode != 0) {
                                        bundle.putInt("prorationMode", replacementMode);
                                    } else {
                                        int prorationMode = subscriptionUpdate.c;
                                        if (prorationMode != 0) {
                                            bundle.putInt("prorationMode", prorationMode);
                                        }
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.b)) {
                                        bundle.putString("accountId", billingFlowParams.b);
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.c)) {
                                        bundle.putString("obfuscatedProfileId", billingFlowParams.c);
                                    }
                                    if (billingFlowParams.g) {
                                        bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                    }
                                    // Guards on TextUtils.isEmpty(null) are always true, so this
                                    // entry and the others guarded the same way are never written.
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putStringArrayList("skusToReplace",
                                                new ArrayList<>(Arrays.asList(new String[]{null})));
                                    }
                                    // d.a and d.b were set to null above, so oldSkuPurchaseToken
                                    // and originalExternalTransactionId are skipped as well.
                                    if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                                        bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.a);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.d.b)) {
                                        bundle.putString("originalExternalTransactionId", billingFlowParams.d.b);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("paymentsPurchaseParams", null);
                                    }
                                    // The client's m and t flags decide whether
                                    // enablePendingPurchases and enableAlternativeBilling are
                                    // added.
                                    if (pendingPurchasesEnabled) {
                                        bundle.putBoolean("enablePendingPurchases", true);
                                    }
                                    if (alternativeBillingEnabled) {
                                        bundle.putBoolean("enableAlternativeBilling", true);
                                    }
                                    if (!skuDetailsList.isEmpty()) {
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        Iterator iterator = skuDetailsList.iterator();
                                        if (iterator.hasNext()) {
                                            Objects.requireNonNull((SkuDetails) iterator.next());
                                            throw null;
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (skuDetailsList.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                            if (1 < skuDetailsList.size()) {
                                                Objects.requireNonNull((SkuDetails) skuDetailsList.get(1));
                                                throw null;
                                            }
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    } else {
                                        // Product path: for each entry, a non-empty f goes to
                                        // skuDetailsTokens, the offer token b always goes to the
                                        // offer token list, and a non-empty g goes to the doc id
                                        // list. Every entry after the first also adds its id c and
                                        // type d to the additional lists. Example: one entry gives
                                        // a one-item offer token list and empty additional lists,
                                        // which are then not written.
                                        ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerTokens = new ArrayList<>();
                                        ArrayList<String> serializedDocIds = new ArrayList<>();
                                        int index = 0;
                                        while (index < productParamsList.size()) {
                                            b_2.a_2 productParams = (b_2.a_2) productParamsList.get(index);
                                            d details = productParams.a;
                                            if (!details.f.isEmpty()) {
                                                skuDetailsTokens.add(details.f);
                                            }
                                            offerTokens.add(productParams.b);
                                            if (!TextUtils.isEmpty(details.g)) {
                                                serializedDocIds.add(details.g);
                                            }
                                            if (index > 0) {
                                                additionalSkus.add(((b_2.a_2) productParamsList.get(index)).a.c);
                                                additionalSkuTypes.add(((b_2.a_2) productParamsList.get(index)).a.d);
                                            }
                                            index++;
                                        }
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (!serializedDocIds.isEmpty()) {
                                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                        }
                                        if (!additionalSkus.isEmpty()) {
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    }
                                    // This path always writes SKU_OFFER_ID_TOKEN_LIST, so the
                                    // client must have flag n. Otherwise the launch stops with
                                    // f_2.n.
                                    if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.n) {
                                        h_2 logger = billingClient.g;
                                        result = f_2.n;
                                        logger.i(h6.b_2.I0(21, 2, result));
                                        billingClient.g(result);
                                        break launch;
                                    }
                                    if (skuDetails != null) {
                                        throw null;
                                    }
                                    boolean hasPackageName;
                                    // skuPackageName is written only when a.b() is non-empty.
                                    // hasPackageName feeds the version choice below.
                                    if (!TextUtils.isEmpty(flowProduct.a.b())) {
                                        bundle.putString("skuPackageName", flowProduct.a.b());
                                        hasPackageName = true;
                                    } else {
                                        hasPackageName = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("accountName", null);
                                    }
                                    // Reads the host activity's own launch intent. A PROXY_PACKAGE
                                    // extra there is forwarded together with that package's
                                    // version name, or with "package not found" when the package
                                    // manager has no such package.
                                    Intent intent = activity.getIntent();
                                    if (intent == null) {
                                        zzb.zzj("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                        bundle.putString("proxyPackage", proxyPackage);
                                        try {
                                            bundle.putString("proxyPackageVersion",
                                                    billingClient.f.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException ex) {
                                            bundle.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    // The version number is chosen in this order: 17 when q is set
                                    // and product params exist, else 15 when o is set and a
                                    // package name was written, else 9 when m is set, else 6.
                                    // Example: q false, o true and a package present give 15.
                                    int apiVersion = billingClient.q && !productParamsList.isEmpty() ? 17
                                            : billingClient.o && hasPackageName ? 15 : billingClient.m ? 9 : 6;
                                    v_2 buyIntentTask = new v_2(billingClient, apiVersion, productId, productType,
                                            billingFlowParams, bundle);
                                    Handler handler = billingClient.d;
                                    // The task is passed to billingClient.j with 5000 and the
                                    // client's handler d. The returned future is waited on below.
                                    future = billingClient.j(buyIntentTask, 5000L, null, handler);
                                } else {
                                    future = billingClient.j(new t_2(billingClient, productId, productType, 1), 5000L,
                                            null, billingClient.d);
                                }
                                try {
                                    // future.get blocks the thread that delivered the click for at
                                    // most 5000 ms. TimeoutException and CancellationException
                                    // give f_2.k, and any other exception gives f_2.j.
                                    Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    int responseCode = zzb.zzb(buyIntentBundle, "BillingClient");
                                    String debugMessage = zzb.zzf(buyIntentBundle, "BillingClient");
                                    // A non-zero code becomes a new c_2 holding the code in a and
                                    // the debug message in b, so the final log prints them.
                                    if (responseCode != 0) {
                                        zzb.zzj("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                        result = new c_2();
                                        result.a = responseCode;
                                        result.b = debugMessage;
                                        billingClient.g.i(h6.b_2.I0(3, 2, result));
                                        billingClient.g(result);
                                        break launch;
                                    }
                                    // On success, the BUY_INTENT pending intent from the bundle is
                                    // put into an intent for ProxyBillingActivity, which the host
                                    // starts, and result becomes f_2.i.
                                    Intent proxyIntent = new Intent(activity, ProxyBillingActivity.class);
                                    proxyIntent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                    activity.startActivity(proxyIntent);
                                } catch (TimeoutException | CancellationException ex) {
                                    zzb.zzk("BillingClient", "Time out while launching billing flow. Try to reconnect",
                                            ex);
                                    h_2 logger = billingClient.g;
                                    result = f_2.k;
                                    logger.i(h6.b_2.I0(4, 2, result));
                                    billingClient.g(result);
                                    break launch;
                                } catch (Exception ex) {
                                    zzb.zzk("BillingClient", "Exception while launching billing flow. Try to reconnect",
                                            ex);
                                    h_2 logger = billingClient.g;
                                    result = f_2.j;
                                    logger.i(h6.b_2.I0(5, 2, result));
                                    billingClient.g(result);
                                    break launch;
                                }
                                result = f_2.i;
                                break launch;
                            }
                            zzb.zzj("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            h_2 logger = billingClient.g;
                            failure = f_2.o;
                            logger.i(h6.b_2.I0(20, 2, failure));
                            billingClient.g(failure);
                        }
                        result = failure;
                    }
                }
            }
            // Logs code a and message b of whichever result the labeled block chose.
            Log.d("BillingLifecycle", "launchBillingFlow: BillingResponse " + result.a + " " + result.b);
        }
    }
}
