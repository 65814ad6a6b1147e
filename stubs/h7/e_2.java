// Stand-in for DatabaseReference and Query (Firebase Realtime Database is not served here).
package h7;

import com.google.gson.JsonElement;

public class e_2 {
    public final m7.Repo a;
    public final m7.i_2 b;

    public e_2(m7.Repo repo, m7.i_2 path) {
        this.a = repo;
        this.b = path;
    }

    /** child */
    public e_2 d(String path) {
        return new e_2(a, b.child(path));
    }

    /** orderByKey: children come in key order anyway. */
    public e_2 c() {
        return this;
    }

    /** orderByPriority: no priorities are stored, so key order. */
    public e_2 b() {
        return this;
    }

    /** addValueEventListener */
    public void a(o_2 listener) {
        a.listen(b, delivery(listener));
    }

    /** Calls back once with the value as it is now. */
    public void addListenerForSingleValueEvent(o_2 listener) {
        a.o(delivery(listener));
    }

    private Runnable delivery(o_2 listener) {
        return () -> {
            JsonElement value;
            try {
                value = a.get(b);
            } catch (Exception e) {
                listener.b(new b_2(e.toString()));
                return;
            }
            String key = b.keys.isEmpty() ? null : b.keys.get(b.keys.size() - 1);
            listener.a(new a_2(key, new u7.n_2(value)));
        };
    }
}
