// Stand-in for Remote Config's ConfigFetchHandler (Firebase is not served here): the fetched
// cache, the fetch metadata and the custom headers that the app reads.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.DirectExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;
    public final Context context;
    public final Executor executor = DirectExecutor.INSTANCE;
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    public final Metadata metadata;
    public final Map<String, String> customHttpHeaders = new HashMap<>();

    public ConfigFetchHandler(Context context) {
        this.context = context;
        this.metadata = new Metadata(context.getSharedPreferences("frc_fetch_metadata", Context.MODE_PRIVATE));
    }

    public static class Metadata {
        public final SharedPreferences preferences;

        Metadata(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}
