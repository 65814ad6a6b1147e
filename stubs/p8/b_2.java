// Stand-in for Remote Config's activate step (Firebase is not served here): a fetched config
// becomes the activated one.
package p8;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class b_2 implements SuccessContinuation<q8.c_2, Boolean> {
    private final c_2 config;

    public b_2(c_2 config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> then(q8.c_2 fetched) {
        config.activated.c(fetched);
        return Tasks.forResult(fetched != null);
    }
}
