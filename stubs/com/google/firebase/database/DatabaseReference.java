// Stand-in for DatabaseReference and Query (Firebase Realtime Database is not served here).
package com.google.firebase.database;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.snapshot.Node;
import com.google.gson.JsonElement;

public class DatabaseReference {
    public final Repo repo;
    public final Path path;

    public DatabaseReference(Repo repo, Path path) {
        this.repo = repo;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(repo, path.child(pathString));
    }

    /** Children come in key order anyway. */
    public DatabaseReference orderByKey() {
        return this;
    }

    /** No priorities are stored, so key order. */
    public DatabaseReference orderByPriority() {
        return this;
    }

    public void addValueEventListener(ValueEventListener listener) {
        repo.listen(path, delivery(listener));
    }

    /** Calls back once with the value as it is now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.scheduleNow(delivery(listener));
    }

    private Runnable delivery(ValueEventListener listener) {
        return () -> {
            JsonElement value;
            try {
                value = repo.get(path);
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError(e.toString()));
                return;
            }
            String key = path.keys.isEmpty() ? null : path.keys.get(path.keys.size() - 1);
            listener.onDataChange(new DataSnapshot(key, new Node(value)));
        };
    }
}
