// Stand-in for Remote Config's task steps after a fetch and after storing the defaults (Firebase
// is not served here): both pass the config on.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

public class ConfigSteps {
    public static final SuccessContinuation<ConfigContainer, ConfigContainer> afterFetch = Tasks::forResult;
    public static final SuccessContinuation<ConfigContainer, Void> afterDefaults = container -> Tasks.forResult(null);
}
