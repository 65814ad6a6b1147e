// Stand-in for FirebaseRemoteConfig (not served here). The getters read the activated values of
// the last fetch, then the defaults that the app hands over, as the real one does.
package p8;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;

import java.util.concurrent.Executor;

public class c_2 {
    public final Context a;
    public final Executor c = t6.m_2.INSTANCE;
    /** The defaults. */
    public final ConfigCacheClient f = new ConfigCacheClient();
    public final com.google.firebase.remoteconfig.internal.b_2 g;
    public final ConfigCacheClient activated = new ConfigCacheClient();
    public h_2 settings;

    public c_2(Context context) {
        this.a = context;
        this.g = new com.google.firebase.remoteconfig.internal.b_2(context);
    }

    public String getString(String key) {
        for (ConfigCacheClient cache : new ConfigCacheClient[]{activated, f}) {
            if (cache.container != null && cache.container.configsJson.has(key)) {
                return cache.container.configsJson.optString(key);
            }
        }
        return "";
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        return value.equals("true") || value.equals("1") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** getBoolean */
    public boolean a(String key) {
        return getBoolean(key);
    }

    /** getString */
    public String b(String key) {
        return getString(key);
    }
}
