// Stand-in for DataSnapshot (Firebase Realtime Database is not served here). Children come in the
// database's key order: integer keys first, by value, then the others by name.
package h7;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {
    public final u7.IndexedNode a;
    private final String key;

    public a_2(String key, u7.n_2 node) {
        this.key = key;
        this.a = new u7.IndexedNode(node);
    }

    /** getChildren */
    public Iterable<a_2> a() {
        List<a_2> children = new ArrayList<>();
        if (a.a.json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : a.a.json.getAsJsonObject().entrySet()) {
                children.add(new a_2(entry.getKey(), new u7.n_2(entry.getValue())));
            }
        }
        children.sort((x, y) -> {
            Long first = asInteger(x.key);
            Long second = asInteger(y.key);
            if (first != null && second != null) return first.compareTo(second);
            if (first != null || second != null) return first != null ? -1 : 1;
            return x.key.compareTo(y.key);
        });
        return children;
    }

    private static Long asInteger(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** getKey */
    public String b() {
        return key;
    }

    /** getValue(Class): the JSON mapped onto the class's fields. */
    public <T> T c(Class<T> type) {
        return new Gson().fromJson(a.a.json, type);
    }
}
