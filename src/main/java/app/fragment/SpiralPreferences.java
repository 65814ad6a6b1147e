/*
 * Gives static access to the private SharedPreferences file "appDataSpiral" and stores objects as
 * strings through ObjectSerializer. initPreferences opens the file lazily. While preferences is
 * null, every call only opens the file, so the first read returns "" or null and the first write
 * is dropped. All callers share one static instance.
 */
package app.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

import data.ObjectSerializer;

public final class SpiralPreferences {

    public static SharedPreferences preferences;

    public static String getString(Context context, String key) {
        if (preferences != null)
            return preferences.getString(key, "");

        initPreferences(context);

        // The first call returns this default, whatever the key holds.
        return "";
    }

    public static Object getObject(Context context, String key) {
        // A missing key passes "" to ObjectSerializer.deserialize.
        if (preferences != null)
            return ObjectSerializer.deserialize(preferences.getString(key, ""));

        initPreferences(context);

        return null;
    }

    public static void putString(Context context, String key, String value) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // apply writes to disk in the background, while the new value can be read from memory
            // at once.
            editor.apply();
        } else {
            initPreferences(context);
        }
    }

    public static void putObject(Context context, String key, Serializable object) {
        if (preferences != null) {
            try {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, ObjectSerializer.serialize(object));
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The value passed to this call is not stored.
            initPreferences(context);
        }
    }

    public static void initPreferences(Context context) {
        // A null context leaves preferences null, so the next call tries again.
        if (context != null)
            preferences = context.getSharedPreferences("appDataSpiral", Context.MODE_PRIVATE);
    }

}
