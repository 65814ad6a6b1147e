// Stand-in for the Realtime Database's setValue step (Firebase is not served here): writes the
// node at the reference's path and completes the write's task.
package h7;

import com.google.firebase.database.DatabaseReference;

public class d implements Runnable {
    private final DatabaseReference reference;
    private final u7.n_2 node;
    private final p7.d<?, p7.i_2> taskPair;

    public d(DatabaseReference reference, u7.n_2 node, p7.d<?, p7.i_2> taskPair) {
        this.reference = reference;
        this.node = node;
        this.taskPair = taskPair;
    }

    @Override
    public void run() {
        try {
            reference.repo.write(reference.path, node.json);
            taskPair.b.onComplete(null);
        } catch (Exception e) {
            taskPair.b.onComplete(e);
        }
    }
}
