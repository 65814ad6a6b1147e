// Stand-in for DataSnapshot (Firebase Realtime Database is not served here). Children come in the
// database's key order: integer keys first, by value, then the others by name.
package com.google.firebase.database;

import com.google.firebase.database.snapshot.IndexedNode;
import com.google.firebase.database.snapshot.Node;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    public final IndexedNode node;
    private final String key;

    public DataSnapshot(String key, Node node) {
        this.key = key;
        this.node = new IndexedNode(node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node.getNode().json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getNode().json.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), new Node(entry.getValue())));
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
        return node.getNode().getValue();
    }

    /** The JSON mapped onto the class's fields. */
    public <T> T getValue(Class<T> type) {
        return new Gson().fromJson(node.getNode().json, type);
    }
}
