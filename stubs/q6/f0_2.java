// Stand-in for Firebase Auth's sign-in callback (Firebase is not served here): makes the signed-in
// user current.
package q6;

import com.google.firebase.auth.FirebaseAuth;

public class f0_2 {
    private final FirebaseAuth auth;

    public f0_2(FirebaseAuth auth) {
        this.auth = auth;
    }

    public void onSignedIn(k_2 user) {
        auth.f = user;
    }
}
