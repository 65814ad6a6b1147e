// Stand-in for FirebaseDatabase (not served here); the tree lives in m7.Repo.
package h7;

public class g_2 {
    private static g_2 instance;
    private final m7.Repo repo = new m7.Repo(h6.f_2.e().context);

    /** getInstance */
    public static synchronized g_2 a() {
        if (instance == null) instance = new g_2();
        return instance;
    }

    /** getReference */
    public e_2 b() {
        return new e_2(repo, m7.i_2.root());
    }
}
