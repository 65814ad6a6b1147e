/*
 * Completion listener that posts a failure notice to the given executor when the task's isComplete
 * returns false. The posted work reads listener under lock, waits for the task's own lock and then
 * calls onCutOutFailed on the CutOutActivity held by the listener. It needs a CompletionTask and a
 * CutOutFailureListener, or the casts throw.
 */
package tasks.core;

import app.task.OnCompleteListener;
import app.task.OnFailureListener;
import app.task.Task;

import com.landeren.photo.cutcut.CutOutActivity;

import cutout.CutOutFailureListener;

import java.util.concurrent.Executor;

/**
 * Runs the failure listener on the given executor when the task did not succeed.
 */
public final class ActivityCompleteListener<TResult> implements OnCompleteListener<TResult> {

    public Executor executor;

    public OnFailureListener listener;

    /**
     * Guards reads of listener in the posted work.
     */
    public final Object lock = new Object();

    public ActivityCompleteListener(Executor executor, OnFailureListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // only act if the task did not succeed
        if (!task.isComplete()) {
            // The executor decides the thread; ThreadPools' main executor, for one, posts to the
            // main looper.
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (lock) {
                        OnFailureListener current = listener;
                        if (current != null) {
                            // This empty block waits until whoever holds the task lock releases
                            // it, and only then is the activity called.
                            synchronized (((CompletionTask) task).lock) {}
                            CutOutActivity activity = ((CutOutFailureListener) current).activity;
                            activity.onCutOutFailed();
                        }
                    }
                }
            });
        }
    }

}
