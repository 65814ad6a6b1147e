// Stand-in for two outside helpers that the code finds in one class (neither Play Billing nor
// Firebase is served here): billing's log records and the Realtime Database's priority parser.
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

    /** No priority is kept: an empty node. */
    public static u7.n_2 W(m7.i_2 path, Object priority) {
        return new u7.n_2(null);
    }
}
