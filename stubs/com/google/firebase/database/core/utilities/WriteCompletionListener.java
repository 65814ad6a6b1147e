// Stand-in for the Realtime Database's write completion listener (Firebase is not served here).
package p7;

import com.google.android.gms.tasks.TaskCompletionSource;

public class i_2 {
    private final TaskCompletionSource<Object> source;

    public i_2(TaskCompletionSource<Object> source) {
        this.source = source;
    }

    public void onComplete(Exception error) {
        if (error == null) source.setResult(null);
        else source.setException(error);
    }
}
