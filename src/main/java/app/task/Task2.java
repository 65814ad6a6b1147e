package app.task;

public abstract class Task2<TResult> {
	/**
	 * The only abstract member, so every subclass must report completion.
	 */
	public abstract boolean isComplete();
}
