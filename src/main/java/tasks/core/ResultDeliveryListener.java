/*
 * Delivers a successful task's result on the given executor. The posted work reads listener under
 * its own lock, reads the result under the task's lock and passes it to onSuccess with the
 * listener cast to CutOutSuccessListener. It needs a CompletionTask and that listener type, or the
 * casts throw.
 */
package tasks.core;

import app.task.OnCompleteListener;
import app.task.Task;
import app.task.OnSuccessListener;

import cutout.CutOutSuccessListener;

import java.util.concurrent.Executor;

/**
 * A listener that delivers the result via OnSuccessListener on the given executor
 * once the task has succeeded.
 */
public final class ResultDeliveryListener<TResult> implements OnCompleteListener<TResult> {

    public Executor executor;

    public OnSuccessListener<TResult> listener;

    /**
     * Guards reads of listener in the posted work.
     */
    public final Object lock = new Object();

    public ResultDeliveryListener(Executor executor, OnSuccessListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        if (task.isComplete()) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (lock) {
                        OnSuccessListener<TResult> current = listener;
                        if (current != null) {
                            CompletionTask completionTask = (CompletionTask) task;
                            Object mObject;
                            synchronized (completionTask.lock) {
                                if (completionTask.exception != null) {
                                    // isComplete already ruled out an exception; this repeat check
                                    // under the task lock rethrows one, wrapped in
                                    // RuntimeException, if it is set.
                                    throw new RuntimeException(completionTask.exception);
                                }
                                // The result is copied out under the task lock, and onSuccess runs
                                // only after that lock is released.
                                mObject = completionTask.result;
                            }
                            ((CutOutSuccessListener) current).onSuccess(mObject);
                        }
                    }
                }
            });
        }
    }

}
