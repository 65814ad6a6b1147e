// Stand-in for Google Play Billing's logger (not served here): keeps the last records.
package r1;

public class h_2 {
    public Object lastFailure;
    public Object lastSuccess;

    public void i(Object failure) {
        lastFailure = failure;
    }

    public void k(Object success) {
        lastSuccess = success;
    }
}
