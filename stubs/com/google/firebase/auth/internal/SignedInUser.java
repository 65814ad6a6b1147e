// Stand-in for Firebase Auth's signed-in user (Firebase is not served here): an anonymous user.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseUser;

public class SignedInUser extends FirebaseUser {
    private final String uid;
    public boolean isNewUser = true;

    public SignedInUser(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean isAnonymous() {
        return true;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
