// Stand-in for the Realtime Database's IndexedNode (Firebase is not served here).
package com.google.firebase.database.snapshot;

public class IndexedNode {
    private final Node node;

    public IndexedNode(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
