// Stand-in for the Realtime Database's ChildKey (Firebase is not served here).
package u7;

public class b_2 {
    public final String a;

    public b_2(String key) {
        this.a = key;
    }
}
