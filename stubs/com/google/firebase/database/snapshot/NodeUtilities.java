// Stand-in for the Realtime Database's NodeUtilities (Firebase is not served here).
package u7;

public class o_2 {
    /** A node from a plain value. */
    public static n_2 b(Object value, n_2 priority) {
        return new n_2(new com.google.gson.Gson().toJsonTree(value));
    }
}
