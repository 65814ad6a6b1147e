// Stand-in for Firebase Auth (not served here): an anonymous sign-in gives a user with a new id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    /** The app. */
    public final FirebaseApp a = FirebaseApp.getInstance();
    /** The sign-in client. */
    public final Client e = new Client();
    /** The current user. */
    public q6.k_2 f;
    /** The tenant. */
    public String i;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public static class Client {
        /** Anonymous sign-in: the callback makes the new user current. */
        public Task<Object> zzB(FirebaseApp app, q6.f0_2 callback, String tenant) {
            r6.r0_2 user = new r6.r0_2(UUID.randomUUID().toString().replace("-", ""));
            callback.onSignedIn(user);
            return Tasks.forResult(new r6.m0_2(user));
        }
    }
}
