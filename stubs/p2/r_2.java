// Stand-in for Remote Config's task steps after a fetch and after storing the defaults (Firebase
// is not served here): both pass the config on.
package p2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

public class r_2 {
    public static final SuccessContinuation<q8.c_2, q8.c_2> t = Tasks::forResult;
    public static final SuccessContinuation<q8.c_2, Void> s = container -> Tasks.forResult(null);
}
