// Stand-in for the Realtime Database's setValue step (Firebase is not served here): writes the
// node at the reference's path and completes the write's task.
package com.google.firebase.database;

import com.google.firebase.database.core.utilities.Pair;
import com.google.firebase.database.core.utilities.WriteCompletionListener;
import com.google.firebase.database.snapshot.Node;

public class SetValueStep implements Runnable {
    private final DatabaseReference reference;
    private final Node node;
    private final Pair<?, WriteCompletionListener> taskPair;

    public SetValueStep(DatabaseReference reference, Node node, Pair<?, WriteCompletionListener> taskPair) {
        this.reference = reference;
        this.node = node;
        this.taskPair = taskPair;
    }

    @Override
    public void run() {
        try {
            reference.repo.write(reference.path, node.json);
            taskPair.second.onComplete(null);
        } catch (Exception e) {
            taskPair.second.onComplete(e);
        }
    }
}
