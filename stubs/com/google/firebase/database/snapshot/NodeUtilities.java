// Stand-in for the Realtime Database's NodeUtilities (Firebase is not served here).
package com.google.firebase.database.snapshot;

public class NodeUtilities {
    /** A node from a plain value. */
    public static Node NodeFromJSON(Object value, Node priority) {
        return new Node(new com.google.gson.Gson().toJsonTree(value));
    }
}
