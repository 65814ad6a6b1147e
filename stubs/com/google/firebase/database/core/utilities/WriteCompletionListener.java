// Stand-in for the Realtime Database's write completion listener (Firebase is not served here).
package com.google.firebase.database.core.utilities;

import com.google.android.gms.tasks.TaskCompletionSource;

public class WriteCompletionListener {
    private final TaskCompletionSource<Object> source;

    public WriteCompletionListener(TaskCompletionSource<Object> source) {
        this.source = source;
    }

    public void onComplete(Exception error) {
        if (error == null) source.setResult(null);
        else source.setException(error);
    }
}
