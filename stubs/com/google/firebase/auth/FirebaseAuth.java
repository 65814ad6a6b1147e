// Stand-in for Firebase Auth (not served here): an anonymous sign-in gives a user with a new id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.SignInCallback;
import com.google.firebase.auth.internal.SignedInUser;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    public final FirebaseApp app = FirebaseApp.getInstance();
    public final Client client = new Client();
    public FirebaseUser currentUser;
    public String tenantId;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The sign-in client. */
    public static class Client {
        /** Anonymous sign-in: the callback makes the new user current. */
        public Task<Object> signInAnonymously(FirebaseApp app, SignInCallback callback, String tenant) {
            SignedInUser user = new SignedInUser(UUID.randomUUID().toString().replace("-", ""));
            callback.onSignedIn(user);
            return Tasks.forResult(new AuthResult(user));
        }
    }
}
