// Stand-in for the Realtime Database's ChildKey (Firebase is not served here).
package com.google.firebase.database.snapshot;

public class ChildKey {
    private final String key;

    public ChildKey(String key) {
        this.key = key;
    }

    public String asString() {
        return key;
    }
}
