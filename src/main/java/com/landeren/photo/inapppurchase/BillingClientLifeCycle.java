/*
 * Ties a Play Billing client to an Android lifecycle: on ON_CREATE it builds the client and binds
 * to the Play Store billing service, and on ON_DESTROY it unbinds and marks the client closed. A
 * setup result of 0 in e starts queryPurchases, which queries subscriptions first and then in-app
 * purchases, collecting both into purchaseList; the merged list is processed when subsQueryDone
 * and inAppQueryDone are both true. processPurchases stores each purchase in SubscriptionStore and
 * sends changed records to the Firebase database under Purchase/uniqueId/sku, once it has made
 * sure a Firebase user exists. It then acknowledges purchased items that are not yet acknowledged
 * and reports to the purchase screen. Product details arriving in f fill that screen's list and
 * compute the yearly discount, and callback is always treated as an AppPurchaseActivity.
 */
package com.landeren.photo.inapppurchase;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.PrefsUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.SignInCallback;
import com.google.firebase.auth.internal.SignedInUser;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.SetValueStep;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.ValidationPath;
import com.google.firebase.database.core.utilities.Pair;
import com.google.firebase.database.core.utilities.Validation;
import com.google.firebase.database.core.utilities.WriteCompletionListener;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Node;
import com.google.firebase.database.snapshot.NodeUtilities;
import com.google.firebase.database.snapshot.PriorityUtilities;
import com.landeren.photo.LandeRenApplication;
import com.story.storymaker.R;

import billing.InAppPurchasesListener;
import billing.SubscriptionRecord;
import billing.SubscriptionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import purchase.AcknowledgeListener;
import purchase.PurchaseCallback;

import v2.d;
import v2.f_2;
import v2.h_2;
import v2.i_2;
import v2.m_2;
import v2.q_2;
import v2.t_2;
import v2.u_2;

public class BillingClientLifeCycle implements LifecycleObserver, h_2, d, f_2 {
    public static volatile BillingClientLifeCycle INSTANCE;
    /**
     * Every use casts callback to AppPurchaseActivity, so it has to hold that screen;
     * processPurchases skips its reporting when it is null.
     */
    public PurchaseCallback callback;

    /**
     * f appends each successful product response to this list and never clears it; the product
     * adapter is created from it on the first non-empty response.
     */
    public ArrayList<com.android.billingclient.api.d> skuDetailsList;
    public com.android.billingclient.api.a_2 billingClient;
    /**
     * Lets the extra lifelong_ps product request in f run only once, on the first response that
     * leaves skuDetailsList non-empty.
     */
    public boolean firstQuery = true;
    /**
     * Set by each queryPurchases call; processPurchases reads it to choose between reporting a
     * restore result and closing the purchase screen with RESULT_OK.
     */
    public boolean isRestoring;
    /**
     * Both flags are cleared at the start of each queryPurchases round, and appendPurchases hands
     * the merged list on only when both are true.
     */
    public boolean subsQueryDone = false, inAppQueryDone = false;
    public ArrayList purchaseList;
    public Activity activity;

    public BillingClientLifeCycle(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates the billing client and starts connecting to the billing service.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        // activity becomes the Context of the new client, and the client is given this object as
        // its listener so purchase updates reach g; without an activity nothing can be built.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        //Client needs context and a onPurchaseUpdatedListener for callback
        billingClient = new com.android.billingclient.api.a_2(activity, this);

        // Setup starts only when c() returns false; when it returns true nothing else happens here
        // and e is not called.
        if (!billingClient.c()) {
            Log.d("BillingLifecycle", "BillingClient: Start connection...");
            com.android.billingclient.api.a_2 client = billingClient;
            // The inner checks pick one outcome. c() true reports the ready result to e. b equal
            // to 1, which this method sets while binding, is logged as a connect already in
            // progress. b equal to 3, which destroy sets, is logged as a closed client. Any other
            // value starts a new bind.
            if (client.c()) {
                zzb.zzi("BillingClient", "Service connection is valid. No need to re-initialize.");
                client.g.k(h6.b_2.Q0(6));
                e(com.android.billingclient.api.f_2.i);
            } else if (client.b == 1) {
                zzb.zzj("BillingClient", "Client is already in the process of connecting to billing service.");
                r1.h_2 logger = client.g;
                c_2 connectingResult = com.android.billingclient.api.f_2.d;
                logger.i(h6.b_2.I0(37, 6, connectingResult));
                e(connectingResult);
            } else if (client.b == 3) {
                zzb.zzj("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                r1.h_2 logger = client.g;
                c_2 closedResult = com.android.billingclient.api.f_2.j;
                logger.i(h6.b_2.I0(38, 6, closedResult));
                e(closedResult);
            } else {
                // b is set to 1 before binding so that a check made during the bind takes the
                // in-progress branch; every failure path below puts it back to 0.
                client.b = 1;
                v2.r_2 broadcastManager = client.e;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                ((q_2) broadcastManager.c).a((Context) broadcastManager.b, filter);
                zzb.zzi("BillingClient", "Starting in-app billing setup.");
                // The new m_2 connection is stored on the client because the bind below uses it,
                // and destroy later clears and unbinds it through client.i.
                client.i = new m_2(client, this);
                // Bind to the Play Store billing service
                int errorCode = 1;
                // errorCode is set by whichever check fails. It stays 1 only when a service
                // resolves but its serviceInfo is null, and that value is what gets logged below.
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                // setPackage limits the lookup to com.android.vending. The first match is then
                // checked again for that package and for a class name before an explicit
                // ComponentName intent is built.
                serviceIntent.setPackage("com.android.vending");
                List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(serviceIntent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName componentName = new ComponentName(packageName, className);
                            Intent explicitIntent = new Intent(serviceIntent);
                            explicitIntent.setComponent(componentName);
                            explicitIntent.putExtra("playBillingLibraryVersion", client.c);
                            // A successful bind returns at once without calling e, so no setup
                            // result is reported from this method on that path.
                            if (client.f.bindService(explicitIntent, client.i, Context.BIND_AUTO_CREATE)) {
                                zzb.zzi("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            zzb.zzj("BillingClient", "Connection to Billing service is blocked.");
                            errorCode = 39;
                        } else {
                            zzb.zzj("BillingClient", "The device doesn't have valid Play Store.");
                            errorCode = 40;
                        }
                    }
                } else {
                    errorCode = 41;
                }
                // Every failure reaches here. The code is 39 when bindService returns false, 40
                // when the service is outside com.android.vending or has no class name, and 41
                // when nothing resolves. b goes back to 0, and e receives the same unavailable
                // result in every case, with the code only logged.
                client.b = 0;
                zzb.zzi("BillingClient", "Billing service unavailable on device.");
                r1.h_2 logger = client.g;
                c_2 unavailableResult = com.android.billingclient.api.f_2.c;
                logger.i(h6.b_2.I0(errorCode, 6, unavailableResult));
                e(unavailableResult);
            }
        }

    }

    /**
     * Disconnect the billing client.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d("BillingLifecycle", "ON_DESTROY");

        // Teardown runs only while c() is true; otherwise the client is left untouched and b is
        // not set to 3.
        if (billingClient.c()) {
            Log.d("BillingLifecycle", "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            com.android.billingclient.api.a_2 client = billingClient;
            client.g.k(h6.b_2.Q0(12));
            try {
                client.e.c();
                if (client.i != null) {
                    m_2 connection = client.i;
                    // Fields c and b of the connection change while its a lock is held, so code
                    // that synchronizes on the same lock sees both updates together.
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                // Unbinding needs both the connection and h; client.i is then nulled, so a
                // repeated destroy does not unbind the same connection again.
                if (client.i != null && client.h != null) {
                    zzb.zzi("BillingClient", "Unbinding from service.");
                    client.f.unbindService(client.i);
                    client.i = null;
                }
                client.h = null;
                ExecutorService executor = client.u;
                if (executor != null) {
                    // shutdownNow interrupts running tasks and drops waiting ones rather than
                    // letting them finish.
                    executor.shutdownNow();
                    client.u = null;
                }
            } catch (Exception exception) {
                zzb.zzk("BillingClient", "There was an exception while ending connection!", exception);
            } finally {
                // finally marks the client closed with 3 even if teardown throws; create never
                // reuses it and always builds a new a_2 instance.
                client.b = 3;
            }
        }
    }

    /**
     * Called when the billing setup finishes; on success the existing purchases are queried.
     *
     * @param billingResult the result of the setup
     */
    @Override
    public final void e(c_2 billingResult) {
        // Only response 0 starts queryPurchases with isRestoring false. Any other setup result is
        // dropped without a log, so no purchases are queried after a failed setup.
        int response = billingResult.a;
        String debugMessage = billingResult.b;
        if (response == 0) {
            //The app has successfully connected to the server.
            //The BillingClient is ready.
            queryPurchases(false);
            Log.d("BillingLifecycle", "onBillingSetupFinished: " + response + " " + debugMessage);
        }
    }

    @Override
    public final void f(@NonNull c_2 billingResult, @Nullable final List<com.android.billingclient.api.d> purchases) {
        // Response 0 does all its work inside runOnUiThread because it changes the purchase
        // screen's views; the other known codes are only logged or shown as an error.
        int response = billingResult.a;
        String debugMessage = billingResult.b;
        switch (response) {
            case 0:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list does nothing. A non-null list is appended first, and the
                        // auth_message error appears only when skuDetailsList is still empty
                        // afterwards.
                        if (purchases != null) {
                            skuDetailsList.addAll(purchases);
                            if (skuDetailsList.size() > 0) {
                                // On the first non-empty response, a second request asks for the
                                // inapp product lifelong_ps with this object as listener.
                                // firstQuery is cleared beforehand so the reply cannot start the
                                // request again. When billingClient is null, create() runs instead
                                // and the request is not sent.
                                if (firstQuery) {
                                    firstQuery = false;
                                    ArrayList<e_2.b_2> skuList = new ArrayList<>();
                                    e_2.b_2.a_2 product = new e_2.b_2.a_2();
                                    product.a = "lifelong_ps";
                                    product.b = "inapp";
                                    skuList.add(product.a());

                                    e_2.a_2 params = new e_2.a_2();
                                    params.a(skuList);
                                    com.android.billingclient.api.e_2 queryProductDetailsParams = new com.android.billingclient.api.e_2(params);

                                    Log.i("BillingLifecycle", "querySkuDetailsAsync");
                                    if (billingClient != null) {
                                        billingClient.d(queryProductDetailsParams, BillingClientLifeCycle.this);
                                    } else {
                                        create();
                                    }
                                }
                                ArrayList<com.android.billingclient.api.d> details = skuDetailsList;
                                AppPurchaseActivity purchaseActivity = (AppPurchaseActivity) callback;
                                purchaseActivity.progressBar.setVisibility(View.INVISIBLE);
                                RecyclerView.Adapter adapter = purchaseActivity.productAdapter;
                                // The adapter is built once, from the first response whose list is
                                // non-empty; later responses only call notifyDataSetChanged on it.
                                if (adapter == null) {
                                    if (details != null && details.size() > 0) {
                                        long monthlyPrice = 0L;
                                        long yearlyPrice = 0L;
                                        // For monthly_ps and yearly_ps, the first element of h is
                                        // taken and its b.a entries are scanned for c equal to the
                                        // ISO 8601 period P1M or P1Y. The b of the last match
                                        // becomes the price, and a product with no match leaves
                                        // its price at 0.
                                        for (com.android.billingclient.api.d productDetails : details) {
                                            if (productDetails.c.equals("monthly_ps")) {
                                                ArrayList phases = ((com.android.billingclient.api.d.d_2) productDetails.h.get(0)).b.a;
                                                for (int index = 0; index < phases.size(); index++) {
                                                    if (((com.android.billingclient.api.d.b_2) phases.get(index)).c
                                                            .equals("P1M")) {
                                                        monthlyPrice = ((com.android.billingclient.api.d.b_2) phases.get(index)).b;
                                                    }
                                                }
                                            }
                                            if (productDetails.c.equals("yearly_ps")) {
                                                ArrayList phases = ((com.android.billingclient.api.d.d_2) productDetails.h.get(0)).b.a;
                                                for (int index = 0; index < phases.size(); index++) {
                                                    if (((com.android.billingclient.api.d.b_2) phases.get(index)).c
                                                            .equals("P1Y")) {
                                                        yearlyPrice = ((com.android.billingclient.api.d.b_2) phases.get(index)).b;
                                                    }
                                                }
                                            }
                                        }
                                        // Saving of the yearly plan compared with twelve monthly payments
                                        long twelveMonthsPrice = monthlyPrice * 12L;
                                        // Worked example: monthly 5 and yearly 48 give 60, then
                                        // (60 - 48) * 100 / 60 = 20. The division is on longs, so
                                        // monthly 7 and yearly 70 give 1400 / 84 = 16, not 17,
                                        // before Math.round sees it. A missing monthly price keeps
                                        // the total at 0, skipping the division and leaving
                                        // yearlyDiscountPercent as it was; a missing yearly price
                                        // gives 100.
                                        if (twelveMonthsPrice != 0L) {
                                            purchaseActivity.yearlyDiscountPercent = Math.round((twelveMonthsPrice - yearlyPrice) * 100L / twelveMonthsPrice);
                                        }
                                        // The new adapter is stored on the screen so later
                                        // responses take the refresh branch, and it is then
                                        // attached to purchaseList; the purchase and buy-now
                                        // layouts are made visible only on this path.
                                        AppPurchaseActivity.ProductAdapter productAdapter = purchaseActivity.productAdapter = purchaseActivity.new ProductAdapter(details, null);
                                        purchaseActivity.purchaseList.setAdapter(productAdapter);
                                        purchaseActivity.purchaseLayout.setVisibility(View.VISIBLE);
                                        purchaseActivity.buyNowLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                String message = activity.getResources().getString(R.string.auth_message);
                                ((AppPurchaseActivity) callback).showErrorMessage(message);
                            }
                        }
                    }
                });
                break;
            // Code 1 is only logged. Codes -1 and 2 through 6 are logged and their debug message
            // is shown on the purchase screen. Any other code goes to Log.wtf.
            case 1:
                Log.i("BillingLifecycle", "onSkuDetailsResponse: " + response + " " + debugMessage);
                break;
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                Log.e("BillingLifecycle", "onSkuDetailsResponse: " + response + " " + debugMessage);
                ((AppPurchaseActivity) callback).showErrorMessage(debugMessage);
                break;
            default:
                Log.wtf("BillingLifecycle", "onSkuDetailsResponse: " + response + " " + debugMessage);

        }
    }

    /**
     * Handles purchase updates reported by the billing client.
     *
     * @param billingResult the result of the purchase flow
     * @param purchases     the updated purchases
     */
    @Override
    public final void g(@Nullable c_2 billingResult, @Nullable List<Purchase> purchases) {
        // A null result is logged and ignored, since its code decides everything else in this
        // method.
        if (billingResult == null) {
            Log.wtf("BillingLifecycle", "onPurchasesUpdated: null BillingResult");
            return;
        }
        int response = billingResult.a;
        switch (response) {
            // Code 0 with a list passes the purchases to processPurchases. Codes 1 and 5 toast the
            // result's debug text, 7 toasts the alreadybuyitems string, and other codes are
            // ignored.
            case 0:
                if (purchases == null) {
                    Log.d("BillingLifecycle", "onPurchasesUpdated: null purchase list");
                } else {
                    processPurchases(purchases);
                }
                break;
            case 1:
                Toast.makeText(activity, billingResult.b, Toast.LENGTH_LONG).show();
                break;
            case 7:
                Toast.makeText(activity, R.string.alreadybuyitems, Toast.LENGTH_LONG).show();
                break;
            case 5:
                Toast.makeText(activity, billingResult.b, Toast.LENGTH_LONG).show();
                break;
            default:

                break;
        }
    }


    /**
     * Stores each purchase, acknowledges purchases that are not yet acknowledged and
     * reports the result to the purchase screen.
     * @param purchasesList The purchases to process.
     */
    public final void processPurchases(List<Purchase> purchasesList) {
        if (purchasesList != null && !purchasesList.isEmpty()) {
            for (Purchase purchase : purchasesList) {
                // Each record carries only the first product id from a() as sku and the state from
                // b(). The same first id keys every SubscriptionStore lookup below, so a purchase
                // listing several products is stored under the first one only.
                SubscriptionRecord record = new SubscriptionRecord();
                record.sku = (String) purchase.a().get(0);
                purchase.c.optLong("purchaseTime");
                purchase.c();
                record.purchaseState = purchase.b();
                purchase.c.optBoolean("autoRenewing");
                // optBoolean defaults to true, so a purchase whose JSON has no acknowledged key is
                // treated as acknowledged and is never acknowledged here.
                boolean acknowledged = purchase.c.optBoolean("acknowledged", true);
                TextUtils.isEmpty(purchase.c.optString("orderId"));
                // When the record differs from the stored one, including when nothing is stored
                // since equals(null) is false, it is saved locally and sent to Firebase through
                // savePurchase, and the subscription state is refreshed.
                if (!record.equals(SubscriptionStore.getSubscription(activity, (String) purchase.a().get(0)))) {
                    SubscriptionStore.save(activity, (String) purchase.a().get(0), record);
                    savePurchase(record);
                    AppUtils.updateSubscriptionState(activity);

                } else {
                    // Otherwise the stored record is read again, and the same three steps repeat
                    // only when its purchaseState differs from purchase.b().
                    SubscriptionRecord existingRecord = (SubscriptionRecord) SubscriptionStore.getSubscription(activity, (String) purchase.a().get(0));
                    if (purchase.b() != existingRecord.purchaseState) {
                        SubscriptionStore.save(activity, (String) purchase.a().get(0), record);
                        savePurchase(record);
                        AppUtils.updateSubscriptionState(activity);
                    }
                }
                // 1: purchased
                if (!acknowledged && purchase.b() == 1) {
                    // Acknowledgement runs only for a purchase whose state is 1 and whose JSON
                    // says acknowledged is false.
                    String purchaseToken = purchase.c();

                    Log.d("BillingLifecycle", "acknowledgePurchase");
                    // A null token throws out of the loop, so later purchases and the screen
                    // reporting after the loop are skipped.
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }

                    com.google.gson.internal.j_2 acknowledgePurchaseParams = new com.google.gson.internal.j_2();
                    acknowledgePurchaseParams.a = purchaseToken;
                    com.android.billingclient.api.a_2 client = billingClient;
                    AcknowledgeListener acknowledgeListener = new AcknowledgeListener();
                    // Each failed check (c() false, an empty token or m false) sends its result to
                    // the AcknowledgeListener and moves on to the next purchase instead of
                    // stopping the loop.
                    if (!client.c()) {
                        r1.h_2 logger = client.g;
                        c_2 notReadyResult = com.android.billingclient.api.f_2.j;
                        logger.i(h6.b_2.I0(2, 3, notReadyResult));
                        acknowledgeListener.f(notReadyResult);
                        continue;
                    }
                    if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                        zzb.zzj("BillingClient", "Please provide a valid purchase token.");
                        r1.h_2 logger = client.g;
                        c_2 invalidTokenResult = com.android.billingclient.api.f_2.g;
                        logger.i(h6.b_2.I0(26, 3, invalidTokenResult));
                        acknowledgeListener.f(invalidTokenResult);
                        continue;
                    }
                    if (!client.m) {
                        r1.h_2 logger = client.g;
                        c_2 unsupportedResult = com.android.billingclient.api.f_2.b;
                        logger.i(h6.b_2.I0(27, 3, unsupportedResult));
                        acknowledgeListener.f(unsupportedResult);
                        continue;
                    }
                    // The t_2 task, 30000L and a u_2 built on the same listener go to client.j;
                    // when j returns null, the result of client.h() is logged and passed to the
                    // listener instead.
                    if (client.j(new t_2(client, acknowledgePurchaseParams, acknowledgeListener, 0), 30000L,
                            new u_2(client, acknowledgeListener, 0), client.f()) == null) {
                        c_2 failureResult = client.h();
                        client.g.i(h6.b_2.I0(25, 3, failureResult));
                        acknowledgeListener.f(failureResult);
                    }
                }
            }
            // Reporting needs a callback. A restore round tells the screen it succeeded. A normal
            // round refreshes subscription state from the application context, sets RESULT_OK and
            // finishes the screen.
            if (callback != null && isRestoring) {
                ((AppPurchaseActivity) callback).onRestoreResult(true);
            }
            if (callback != null && !isRestoring) {
                AppPurchaseActivity purchaseActivity = (AppPurchaseActivity) callback;
                AppUtils.updateSubscriptionState(purchaseActivity.getApplicationContext());
                purchaseActivity.setResult(Activity.RESULT_OK);
                purchaseActivity.finish();
            }
        } else {
            // A null or empty list in a restore round reports failure; a normal round only logs.
            if (callback != null && isRestoring) {
                ((AppPurchaseActivity) callback).onRestoreResult(false);
            }
            Log.d("BillingLifecycle", "processPurchases: with no purchases");
        }

    }

    /**
     * isRestoring and the round state are reset before any request. A client whose c() is false is
     * only logged, not stopped. The subscription query runs first, and its callback starts the
     * in-app query.
     */
    public final void queryPurchases(boolean isRestoring) {
        this.isRestoring = isRestoring;
        subsQueryDone = false;
        inAppQueryDone = false;
        purchaseList = new ArrayList();
        if (!billingClient.c()) {
            Log.e("BillingLifecycle", "queryPurchases: BillingClient is not ready");
        }
        com.android.billingclient.api.a_2 client = billingClient;
        if (client != null) {
            i_2.a_2 parms = new i_2.a_2();
            parms.a = "subs";

            // On response 0 the work moves to the UI thread, and an empty subscription list saves
            // null for monthly_ps and yearly_ps and refreshes subscription state. On any other
            // code the list is appended on the calling thread and nothing is cleared.
            client.e(new i_2(parms), new v2.g_2() {
                @Override
                public final void a(c_2 billingResult, List<Purchase> purchases) {

                    if (billingResult.a == 0) {
                        Log.e("BillingLifecycle", "queryPurchases: BillingClient is not Subscription" + purchases.size());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // subsQueryDone is set before appending, but queryPurchases
                                // cleared inAppQueryDone, so this append alone processes nothing;
                                // processing waits for a call made while inAppQueryDone is true.
                                subsQueryDone = true;
                                if (purchases.size() == 0) {
                                    SubscriptionStore.save(activity, "monthly_ps", null);
                                    SubscriptionStore.save(activity, "yearly_ps", null);
                                    AppUtils.updateSubscriptionState(activity);
                                }
                                appendPurchases(BillingClientLifeCycle.this, purchases);
                                queryInAppPurchases(BillingClientLifeCycle.this);
                            }
                        });
                    } else {
                        subsQueryDone = true;
                        appendPurchases(BillingClientLifeCycle.this, purchases);
                        queryInAppPurchases(BillingClientLifeCycle.this);
                    }
                }
            });
        }
    }

    /**
     * Null or empty lists are skipped. With both flags true the merged list goes to
     * processPurchases; for example, two subscriptions plus one in-app purchase arrive as three
     * entries.
     */
    public static void appendPurchases(BillingClientLifeCycle lifeCycle, List purchases) {
        if (purchases != null && purchases.size() > 0) {
            lifeCycle.purchaseList.addAll(purchases);
        }
        if (lifeCycle.inAppQueryDone && lifeCycle.subsQueryDone) {
            lifeCycle.processPurchases(lifeCycle.purchaseList);
        }
    }

    /**
     * Requests inapp purchases from the lifecycle's current client and gives the reply to an
     * InAppPurchasesListener built around the same lifecycle.
     */
    public static void queryInAppPurchases(BillingClientLifeCycle lifeCycle) {
        com.android.billingclient.api.a_2 client = lifeCycle.billingClient;
        i_2.a_2 parms = new i_2.a_2();
        parms.a = "inapp";
        client.e(new i_2(parms), new InAppPurchasesListener(lifeCycle));
    }

    /**
     * Writes the record to the Firebase Realtime Database at Purchase/uniqueId/sku. The priority
     * is parsed, and a first key starting with "." is rejected. The record is then validated,
     * converted to plain Java types, turned into a Node and queued as a SetValueStep on the
     * reference's repo.
     */
    public final void writePurchaseToFirestore(final SubscriptionRecord record) {
        // AppUtils.uniqueId and record.sku become child keys; savePurchase fills uniqueId from the
        // Firebase user first when it is empty.
        DatabaseReference purchaseRef =
                LandeRenApplication.database.child("Purchase")
                        .child(AppUtils.uniqueId).child(record.sku);
        Node priority = PriorityUtilities.parsePriority(purchaseRef.path, null);
        Path path = purchaseRef.path;
        // Writes to keys starting with "." are not allowed
        ChildKey firstKey = path.getFront();
        if (firstKey != null && firstKey.asString().startsWith(".")) {
            throw new DatabaseException("Invalid write location: " + path.toString());
        }
        Path writePath = purchaseRef.path;
        // Validation and conversion run before anything is queued, so a record that fails them
        // throws here and nothing is written.
        new ValidationPath(writePath).validate(record);
        Object value = CustomClassMapper.convertToPlainJavaTypes(record);
        Validation.validateWritableObject(value);
        Node node = NodeUtilities.NodeFromJSON(value, priority);
        TaskCompletionSource source = new TaskCompletionSource<>();
        WriteCompletionListener completionListener = new WriteCompletionListener(source);
        Task task;
        Pair taskPair = new Pair<>(task = source.getTask(), completionListener);
        // The outcome only reaches the log through the task's listeners; the caller gets no
        // result.
        purchaseRef.repo.scheduleNow(new SetValueStep(purchaseRef, node, taskPair));
        task.addOnSuccessListener(new OnSuccessListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.d("BillingLifecycle", "writePurchaseToFirestore: success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("BillingLifecycle", "writePurchaseToFirestore:", e);
            }
        });

    }

    /**
     * Makes sure a Firebase user exists before writing. An anonymous current user is used at once:
     * its uid is saved under UserID and is copied into uniqueId when that is empty.
     */
    public final void savePurchase(final SubscriptionRecord record) {
        if (LandeRenApplication.firebaseAuth == null) {
            LandeRenApplication.firebaseAuth = FirebaseAuth.getInstance();
        }
        final FirebaseUser user = LandeRenApplication.firebaseAuth.getCurrentUser();
        if (user != null && user.isAnonymous()) {
            PrefsUtils.putString(activity, "UserID", user.getUid());
            if (AppUtils.uniqueId.equals("")) {
                AppUtils.uniqueId = user.getUid();
            }
            writePurchaseToFirestore(record);
        } else {
            // Any other case, either no current user or one that is not anonymous, goes through
            // signInAnonymously on the auth client, so even a non-anonymous user leads to an
            // anonymous sign-in before the write.
            final FirebaseAuth mFirebaseAuth = LandeRenApplication.firebaseAuth;
            FirebaseUser currentUser = mFirebaseAuth.getCurrentUser();
            Task updateProfileTask;
            if (currentUser != null && currentUser.isAnonymous()) {
                SignedInUser anonymousUser = (SignedInUser) mFirebaseAuth.getCurrentUser();
                anonymousUser.isNewUser = false;
                updateProfileTask = Tasks.forResult(new AuthResult(anonymousUser));
            } else {
                updateProfileTask = mFirebaseAuth.client.signInAnonymously(mFirebaseAuth.app, new SignInCallback(mFirebaseAuth), mFirebaseAuth.tenantId);
            }
            // The listener is registered with activity, so it is removed when that activity stops;
            // on failure nothing is saved or written.
            updateProfileTask.addOnCompleteListener(activity, new OnCompleteListener<Object>() {
                @Override
                public void onComplete(@NonNull Task<Object> task) {
                    if (task.isSuccessful()) {
                        FirebaseUser firebaseUser = LandeRenApplication.firebaseAuth.getCurrentUser();
                        PrefsUtils.putString(activity, "UserID", firebaseUser.getUid());
                        if (AppUtils.uniqueId.equals("")) {
                            AppUtils.uniqueId = firebaseUser.getUid();
                        }
                        writePurchaseToFirestore(record);
                    }
                }
            });
        }
    }
}
