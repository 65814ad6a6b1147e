// Stand-in for the Realtime Database's Path (Firebase is not served here).
package m7;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class i_2 {
    public final List<String> keys;

    public i_2(List<String> keys) {
        this.keys = keys;
    }

    public i_2 child(String path) {
        List<String> child = new ArrayList<>(keys);
        for (String key : path.split("/")) if (!key.isEmpty()) child.add(key);
        return new i_2(child);
    }

    /** getFront */
    public u7.b_2 q() {
        return keys.isEmpty() ? null : new u7.b_2(keys.get(0));
    }

    public boolean contains(i_2 other) {
        return other.keys.size() >= keys.size() && other.keys.subList(0, keys.size()).equals(keys);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", keys);
    }

    public static i_2 root() {
        return new i_2(Arrays.asList());
    }
}
