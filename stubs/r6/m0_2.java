// Stand-in for Firebase Auth's AuthResult (Firebase is not served here).
package r6;

public class m0_2 {
    public final r0_2 user;

    public m0_2(r0_2 user) {
        this.user = user;
    }
}
