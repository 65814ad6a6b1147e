// Stand-in for Remote Config's activate step (Firebase is not served here): a fetched config
// becomes the activated one.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public class ActivateContinuation implements SuccessContinuation<ConfigContainer, Boolean> {
    private final FirebaseRemoteConfig config;

    public ActivateContinuation(FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> then(ConfigContainer fetched) {
        config.activatedConfigsCache.put(fetched);
        return Tasks.forResult(fetched != null);
    }
}
