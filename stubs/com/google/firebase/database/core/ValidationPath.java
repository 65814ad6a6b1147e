// Stand-in for the Realtime Database's write validation (Firebase is not served here): a path
// holds at most 32 keys.
package com.google.firebase.database.core;

import com.google.firebase.database.DatabaseException;

public class ValidationPath {
    private final Path path;

    public ValidationPath(Path path) {
        this.path = path;
    }

    public void validate(Object value) {
        if (path.keys.size() > 32) throw new DatabaseException("Path " + path + " is too deep");
    }
}
