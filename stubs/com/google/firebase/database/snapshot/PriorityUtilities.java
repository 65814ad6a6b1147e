// Stand-in for the Realtime Database's PriorityUtilities (Firebase is not served here).
package com.google.firebase.database.snapshot;

import com.google.firebase.database.core.Path;

public class PriorityUtilities {
    /** No priority is kept: an empty node. */
    public static Node parsePriority(Path path, Object priority) {
        return new Node(null);
    }
}
