// Stand-in for DatabaseReference and Query (Firebase Realtime Database is not served here).
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DatabaseReference {
    public final m7.Repo repo;
    public final m7.i_2 path;

    public DatabaseReference(m7.Repo repo, m7.i_2 path) {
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
        repo.o(delivery(listener));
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
            listener.onDataChange(new DataSnapshot(key, new u7.n_2(value)));
        };
    }
}
