// Stand-in for the Realtime Database's Pair (Firebase is not served here).
package p7;

public class d<A, B> {
    public final A a;
    public final B b;

    public d(A first, B second) {
        this.a = first;
        this.b = second;
    }
}
