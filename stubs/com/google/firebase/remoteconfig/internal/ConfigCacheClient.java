// Stand-in for Remote Config's config cache (Firebase is not served here): holds one config.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    public ConfigContainer container;

    public Task<ConfigContainer> put(ConfigContainer config) {
        container = config;
        return Tasks.forResult(config);
    }

    public Task<ConfigContainer> get() {
        return Tasks.forResult(container);
    }
}
