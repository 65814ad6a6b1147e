package app.task;

import androidx.annotation.NonNull;

/**
 * Receives the task itself, marked non-null, rather than its result.
 */
public interface OnCompleteListener2<TResult> {
	void onComplete(@NonNull Task2<TResult> task);
}
