// Stand-in for FirebaseDatabase (not served here); the tree lives in core.Repo.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;

/**
 * Backed by a local JSON file, unlike Firebase's server-synced database.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Repo repo = new Repo(FirebaseApp.getInstance().context);

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, Path.root());
    }
}
