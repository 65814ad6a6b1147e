// Stand-in for Firebase Auth's AuthResult (Firebase is not served here).
package com.google.firebase.auth;

public class AuthResult {
    public final FirebaseUser user;

    public AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
