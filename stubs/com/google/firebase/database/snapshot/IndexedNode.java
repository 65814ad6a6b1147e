// Stand-in for the Realtime Database's IndexedNode (Firebase is not served here).
package u7;

public class IndexedNode {
    public final n_2 a;

    public IndexedNode(n_2 node) {
        this.a = node;
    }
}
