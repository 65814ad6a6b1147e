package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.landeren.photo.inapppurchase.BillingClientLifeCycle;

import java.util.List;

import app.util.AppUtils;

/**
 * The answer to the one-time purchases query, handled like the subscriptions one: with none, the
 * stored lifelong record is cleared.
 */
public final class InAppPurchasesListener implements v2.g_2 {
    public final BillingClientLifeCycle lifeCycle;

    public InAppPurchasesListener(BillingClientLifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    @Override
    public void a(c_2 billingResult, List<Purchase> purchases) {
        lifeCycle.activity.runOnUiThread(() -> {
            lifeCycle.inAppQueryDone = true;
            if (billingResult.a == 0 && purchases.size() == 0) {
                SubscriptionStore.save(lifeCycle.activity, "lifelong_ps", null);
                AppUtils.updateSubscriptionState(lifeCycle.activity);
            }
            BillingClientLifeCycle.appendPurchases(lifeCycle, purchases);
        });
    }
}
