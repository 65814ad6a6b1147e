// Stand-in for Firebase Auth's sign-in callback (Firebase is not served here): makes the signed-in
// user current.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SignInCallback {
    private final FirebaseAuth auth;

    public SignInCallback(FirebaseAuth auth) {
        this.auth = auth;
    }

    public void onSignedIn(FirebaseUser user) {
        auth.currentUser = user;
    }
}
