// Stand-in for Google Play Billing internals (not served here).
package v2;

import java.util.List;

/** ProductDetailsResponseListener */
public interface f_2 {
    void f(com.android.billingclient.api.c_2 result, List<com.android.billingclient.api.d> details);
}
