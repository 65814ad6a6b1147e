// Stand-in for FirebaseUser (Firebase Auth is not served here).
package q6;

public abstract class k_2 {
    /** isAnonymous */
    public abstract boolean k();

    /** getUid */
    public abstract String h();
}
