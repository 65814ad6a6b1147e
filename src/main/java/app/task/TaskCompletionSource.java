/*
 * Completes a CompletionTask from outside with either a result or an exception. Under the task's
 * lock, the first call marks the task complete, wakes threads waiting on the lock and notifies
 * listeners.
 */
package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tasks.core.CompletionTask;

public final class TaskCompletionSource<TResult> {
	public final CompletionTask<TResult> task;

	public TaskCompletionSource() {
		task = new CompletionTask<>();
	}

	public void setException(@NonNull Exception err) {
		synchronized (task.lock) {
			// only the first result or exception is kept
			if (!task.completed) {
				task.completed = true;
				task.exception = err;
				task.lock.notifyAll();
				task.notifyListeners();
			}
		}
	}

	public void setResult(@Nullable TResult result) {
		synchronized (task.lock) {
			if (!task.completed) {
				task.completed = true;
				// A null result still counts as completion, and any later setException call is
				// then ignored.
				task.result = result;
				task.lock.notifyAll();
				task.notifyListeners();
			}
		}
	}
}
