package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper over the "appData" preferences. Unlike SpiralPreferences, every call initialises
 * the preferences when needed and then does its work, so no read or write is dropped.
 */
public final class PrefsUtils {
    public static SharedPreferences preferences;

    public static void init(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences("appData", Context.MODE_PRIVATE);
        }
    }

    public static String getString(Context context, String key) {
        init(context);
        return preferences.getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        init(context);
        return preferences.getBoolean(key, false);
    }

    public static void putString(Context context, String key, String value) {
        init(context);
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        init(context);
        preferences.edit().putBoolean(key, value).apply();
    }
}
