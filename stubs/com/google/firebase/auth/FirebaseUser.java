// Stand-in for FirebaseUser (Firebase Auth is not served here).
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract boolean isAnonymous();

    public abstract String getUid();
}
