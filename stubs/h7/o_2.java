// Stand-in for ValueEventListener (Firebase Realtime Database is not served here).
package h7;

public interface o_2 {
    /** onDataChange */
    void a(a_2 snapshot);

    /** onCancelled */
    void b(b_2 error);
}
