/*
 * Minimal abstract task type that only reports whether it has finished.
 */
package app.task;

public abstract class Task<TResult> {
	public abstract boolean isComplete();
}
