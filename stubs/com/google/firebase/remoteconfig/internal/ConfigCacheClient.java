// Stand-in for Remote Config's config cache (Firebase is not served here): holds one config.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    public q8.c_2 container;

    /** put */
    public Task<q8.c_2> c(q8.c_2 config) {
        container = config;
        return Tasks.forResult(config);
    }

    /** get */
    public Task<q8.c_2> b() {
        return Tasks.forResult(container);
    }
}
