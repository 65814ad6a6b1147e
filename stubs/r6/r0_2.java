// Stand-in for Firebase Auth's user (Firebase is not served here); n marks a new user.
package r6;

public class r0_2 extends q6.k_2 {
    private final String uid;
    public boolean n = true;

    public r0_2(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean k() {
        return true;
    }

    @Override
    public String h() {
        return uid;
    }
}
