// Stand-in for the Realtime Database's write validation (Firebase is not served here): a path
// holds at most 32 keys.
package m7;

public class o0_2 {
    private final i_2 path;

    public o0_2(i_2 path) {
        this.path = path;
    }

    public void e(Object value) {
        if (path.keys.size() > 32) throw new com.google.firebase.database.DatabaseException("Path " + path + " is too deep");
    }
}
