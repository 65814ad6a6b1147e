// Stand-in for Google Play Billing's log records (not served here).
package h6;

public class b_2 {
    /** A billing failure record. */
    public static Object I0(int reason, int apiType, com.android.billingclient.api.c_2 result) {
        return "failure " + reason + " api " + apiType + ": " + result.a + " " + result.b;
    }

    /** A billing success record. */
    public static Object Q0(int apiType) {
        return "success api " + apiType;
    }
}
