// Stand-in for Remote Config's ConfigFetchHandler (Firebase is not served here): the fetched
// cache, the fetch metadata and the custom headers that the app reads.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class b_2 {
    public static final long i = 43200L;
    public final Context context;
    public final Executor c = t6.m_2.INSTANCE;
    public final ConfigCacheClient e = new ConfigCacheClient();
    public final Metadata g;
    public final Map<String, String> h = new HashMap<>();

    public b_2(Context context) {
        this.context = context;
        this.g = new Metadata(context.getSharedPreferences("frc_fetch_metadata", Context.MODE_PRIVATE));
    }

    public static class Metadata {
        public final SharedPreferences a;

        Metadata(SharedPreferences preferences) {
            this.a = preferences;
        }
    }
}
