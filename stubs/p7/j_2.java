// Stand-in for a Realtime Database constant (Firebase is not served here).
package p7;

public class j_2 {
    public static final char[] a = "0123456789abcdef".toCharArray();
}
