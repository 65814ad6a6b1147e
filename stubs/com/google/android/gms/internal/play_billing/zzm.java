// Stand-in for Google Play Billing's checkNotNull (not served here).
package com.google.android.gms.internal.play_billing;

public class zzm {
    public static Object zzc(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
