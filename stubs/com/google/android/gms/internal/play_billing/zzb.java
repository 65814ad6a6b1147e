// Stand-in for Google Play Billing's logging and bundle helpers (not served here).
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public class zzb {
    public static void zzi(String tag, String message) {
        Log.i(tag, message);
    }

    public static void zzj(String tag, String message) {
        Log.w(tag, message);
    }

    public static void zzk(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** The response code of a bundle from Play. */
    public static int zzb(Bundle bundle, String tag) {
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE", 0);
    }

    /** The debug message of a bundle from Play. */
    public static String zzf(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
