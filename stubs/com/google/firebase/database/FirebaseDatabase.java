// Stand-in for FirebaseDatabase (not served here); the tree lives in m7.Repo.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final m7.Repo repo = new m7.Repo(FirebaseApp.getInstance().context);

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, m7.i_2.root());
    }
}
