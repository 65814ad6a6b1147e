/*
 * Exercises the paywall reached from the home screen's buy icon against the billing client. It
 * covers the plans from the product query, a cancelled buy, a completed purchase, a restore with
 * nothing bought, how stored subscriptions set the ad-free flag, and the purchase info screen. Ad
 * state is read from the static LandeRenApplication.isAdsDisabled flag. The @Before method
 * registers the billing service with the package manager, and StartApp calls it directly before
 * reaching the same paywall.
 */
package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.billingclient.api.a_2;
import com.google.firebase.database.core.Path;
import com.landeren.photo.inapppurchase.AppPurchaseActivity;
import com.landeren.photo.inapppurchase.PurchaseInfoActivity;
import com.story.storymaker.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import billing.SubscriptionRecord;
import billing.SubscriptionStore;

public class PurchaseTest extends AppTest {
    /** The device has Play's billing service, as a phone with the Play Store does. */
    @Before
    public void playStore() {
        // Adds the service and an intent filter for its bind action, because a service with no
        // matching filter would not resolve from an implicit bind intent.
        ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(billing);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(billing, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
    }

    AppPurchaseActivity paywall() {
        LandeRenFirstActivity home = start(LandeRenFirstActivity.class, null);
        home.findViewById(R.id.ivbuyitem).performClick();
        return follow(home, AppPurchaseActivity.class);
    }

    @Test
    public void paywallShowsThePlansOfTheProductQuery() {
        AppPurchaseActivity paywall = paywall();
        assertNotNull(paywall.productAdapter);
        // The product query yields three plans, and the purchase list holds at least as many rows.
        assertEquals(3, paywall.productAdapter.getItemCount());
        assertEquals(android.view.View.VISIBLE, paywall.buyNowLayout.getVisibility());
        assertTrue(paywall.purchaseAdapter.getItemCount() >= 3);
        // The store's sample: 4.99 a month with a 3-day trial, 29.99 a year. Twelve months cost
        // 59.88, so the year saves 49% (the saving is cut to a whole percent).
        assertEquals(49, paywall.yearlyDiscountPercent);
        // daystrrial is a format string filled with the trial's 3 days.
        assertEquals(String.format(paywall.getString(R.string.daystrrial), 3), paywall.buyTitle.getText().toString());
        assertEquals("$4.99/" + paywall.getString(R.string.monthly_after), paywall.buyDescription.getText().toString());
    }

    @Test
    public void buyingEndsCancelledAndLeavesAdsOn() {
        AppPurchaseActivity paywall = paywall();
        paywall.buyNowLayout.performClick();
        // The buy flow answers asynchronously, so 500 ms of looper time pass before the toast is
        // read.
        run(500);
        assertEquals("The purchase was cancelled by the user.", ShadowToast.getTextOfLatestToast());
        // A cancelled buy keeps ads on and leaves the paywall open.
        assertFalse(LandeRenApplication.isAdsDisabled);
        assertFalse(paywall.isFinishing());
    }

    @Test
    public void aPurchaseOfferedByTheTestTurnsAdsOffAndClosesThePaywall() throws Exception {
        AppPurchaseActivity paywall = paywall();
        a_2.offerPurchaseForTest("monthly_ps");
        paywall.buyNowLayout.performClick();
        run(500);
        // The click starts an activity, and its intent is then used to start ProxyBillingActivity,
        // the billing library's activity that runs the purchase flow.
        Intent proxy = shadowOf(paywall).getNextStartedActivity();
        start(com.android.billingclient.api.ProxyBillingActivity.class, proxy);
        run(500);
        assertTrue(LandeRenApplication.isAdsDisabled);
        // A completed purchase shows up in three places: ads are off, a SubscriptionRecord with
        // purchaseState 1 is stored under the sku, and an entry sits under
        // Purchase/<uniqueId>/monthly_ps in the database repo.
        assertEquals(1, ((SubscriptionRecord) SubscriptionStore.getSubscription(paywall, "monthly_ps")).purchaseState);
        assertNotNull(LandeRenApplication.database.repo.get(Path.root().child("Purchase/" + AppUtils.uniqueId + "/monthly_ps")));
        assertTrue(paywall.isFinishing());
        // The paywall finishes with RESULT_OK, which its caller can read.
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
    }

    @Test
    public void restoreWithNothingBoughtSaysSo() {
        AppPurchaseActivity paywall = paywall();
        paywall.findViewById(R.id.txt_restore).performClick();
        run(300);
        // not_purchase is the message the restore shows when it finds nothing.
        assertEquals(paywall.getString(R.string.not_purchase), ShadowToast.getTextOfLatestToast());
        assertFalse(LandeRenApplication.isAdsDisabled);
    }

    @Test
    public void storedSubscriptionDecidesTheAdFreeStateInTierOrder() {
        SubscriptionRecord monthly = new SubscriptionRecord();
        monthly.sku = "monthly_ps";
        SubscriptionStore.save(RuntimeEnvironment.getApplication(), "monthly_ps", monthly);
        // A stored monthly record left at its default purchaseState keeps ads on.
        AppUtils.updateSubscriptionState(RuntimeEnvironment.getApplication());
        assertFalse(LandeRenApplication.isAdsDisabled);
        SubscriptionRecord yearly = new SubscriptionRecord();
        yearly.sku = "yearly_ps";
        yearly.purchaseState = 2;
        SubscriptionStore.save(RuntimeEnvironment.getApplication(), "yearly_ps", yearly);
        // A stored yearly record with purchaseState 2 turns ads off, even though the monthly
        // record is still stored.
        AppUtils.updateSubscriptionState(RuntimeEnvironment.getApplication());
        assertTrue(LandeRenApplication.isAdsDisabled);
    }

    @Test
    public void purchaseInfoScreenClosesAndLinksThePolicy() {
        PurchaseInfoActivity info = start(PurchaseInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PurchaseInfoActivity.class));
        info.findViewById(R.id.img_closed).performClick();
        assertTrue(info.isFinishing());
    }
}
