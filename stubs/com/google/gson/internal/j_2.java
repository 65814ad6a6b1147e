// Stand-in for Google Play Billing's AcknowledgePurchaseParams (not served here; the code finds it
// under this name).
package com.google.gson.internal;

public class j_2 {
    /** The purchase token. */
    public String a;
}
