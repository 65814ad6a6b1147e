// Stand-in for DataSnapshot (Firebase Realtime Database is not served here). Children come in the
// database's key order: integer keys first, by value, then the others by name.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    public final u7.IndexedNode node;
    private final String key;

    public DataSnapshot(String key, u7.n_2 node) {
        this.key = key;
        this.node = new u7.IndexedNode(node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node.a.json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.a.json.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), new u7.n_2(entry.getValue())));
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

    public String getKey() {
        return key;
    }

    /** The value as plain Java: a String, Number, Boolean, Map or List. */
    public Object getValue() {
        return node.a.getValue();
    }

    /** The JSON mapped onto the class's fields. */
    public <T> T getValue(Class<T> type) {
        return new Gson().fromJson(node.a.json, type);
    }
}
