/*
 * Callback interface that receives a task once it has finished.
 */
package app.task;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
	void onComplete(@NonNull Task<TResult> task);
}
