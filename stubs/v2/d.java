// Stand-in for Google Play Billing internals (not served here).
package v2;

/** BillingClientStateListener */
public interface d {
    void e(com.android.billingclient.api.c_2 result);
}
