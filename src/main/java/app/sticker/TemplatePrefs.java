/*
 * Holds one static SharedPreferences handle and reads a serialized category template from it; a
 * read before the handle exists only opens the store and returns null.
 */
package app.sticker;

import android.content.Context;
import android.content.SharedPreferences;

import data.ObjectSerializer;

public final class TemplatePrefs {
    public static SharedPreferences preferences;

    public static Object getCategoryTemplate(Context context) {
        if (preferences != null) {
            // A missing key yields an empty string, which is passed to deserialize as it is.
            return ObjectSerializer.deserialize(preferences.getString("CATEGORYTEMPLATE", ""));
        } else {
            initPreferences(context);
            return null;
        }
    }

    public static void initPreferences(Context context) {
        if (context != null) {
            // A null context leaves preferences unset.
            preferences = context.getSharedPreferences("appTemplate", Context.MODE_PRIVATE);
        }

    }
}
