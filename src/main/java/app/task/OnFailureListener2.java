package app.task;

import androidx.annotation.NonNull;

public interface OnFailureListener2 {
	void onFailure(@NonNull Exception e);
}
