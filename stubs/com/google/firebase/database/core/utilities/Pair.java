// Stand-in for the Realtime Database's Pair (Firebase is not served here).
package com.google.firebase.database.core.utilities;

public class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
