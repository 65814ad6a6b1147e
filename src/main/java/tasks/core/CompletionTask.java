/*
 * A task whose completed flag, result, exception and listener list are guarded by lock. Listeners
 * added before completion wait in listeners until notifyListeners runs each once and drops the
 * list; listeners added afterwards run at once on the caller's thread. isComplete means finished
 * without an exception, and ActivityCompleteListener and ResultDeliveryListener use it to choose
 * between failure and success.
 */
package tasks.core;

import app.task.OnCompleteListener;
import app.task.Task;

import java.util.ArrayList;

public final class CompletionTask<TResult> extends Task<TResult> {

    public boolean completed;

    public TResult result;

    public Exception exception;

    public final Object lock = new Object();

    public ArrayList<OnCompleteListener> listeners = new ArrayList<>();

    public final Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        boolean isCompleted;
        synchronized (lock) {
            // The inner block re-enters the same lock, which Java monitors allow.
            synchronized (lock) {
                isCompleted = completed;
            }

            if (!isCompleted) {
                // hold the listener until the task completes
                listeners.add(listener);
            }
        }
        // Runs outside the lock, so the listener may itself lock the task.
        if (isCompleted) {
            // the task is already complete, so run the listener right away
            listener.onComplete(this);
        }

        return this;
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            // A task that finished with an exception counts as not complete here.
            return completed && exception == null;
        }
    }

    /**
     * Runs every registered listener, then releases them.
     */
    public final void notifyListeners() {
        synchronized (lock) {
            for (OnCompleteListener listener : listeners) {
                try {
                    listener.onComplete(this);
                } catch (RuntimeException e) {
                    // A throwing listener ends the loop, so the listeners after it are skipped and
                    // the list stays set.
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            // Dropped after notifying, so each queued listener runs only once.
            listeners = null;
        }
    }
}
