// Stand-in for the Realtime Database's Path (Firebase is not served here).
package com.google.firebase.database.core;

import com.google.firebase.database.snapshot.ChildKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Path {
    /**
     * Keys are kept as plain strings here, while Firebase's Path holds ChildKey pieces.
     */
    public final List<String> keys;

    public Path(List<String> keys) {
        this.keys = keys;
    }

    public Path child(String path) {
        List<String> child = new ArrayList<>(keys);
        for (String key : path.split("/")) if (!key.isEmpty()) child.add(key);
        return new Path(child);
    }

    public ChildKey getFront() {
        return keys.isEmpty() ? null : new ChildKey(keys.get(0));
    }

    public boolean contains(Path other) {
        return other.keys.size() >= keys.size() && other.keys.subList(0, keys.size()).equals(keys);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", keys);
    }

    public static Path root() {
        return new Path(Arrays.asList());
    }
}
