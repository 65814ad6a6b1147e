// Stand-in for the YouTube Android Player API (not served here): a view whose player records the
// video it was asked to play.
package y1;

/** Wraps a RemoteException of the player. */
public class c_2 extends RuntimeException {
    public c_2(Throwable cause) {
        super(cause);
    }
}
