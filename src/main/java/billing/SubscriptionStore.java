package billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The stored purchase record of each product, in the "subscriptions" preferences.
 */
public final class SubscriptionStore {
    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("subscriptions", Context.MODE_PRIVATE);
    }

    /** The record of sku, or null. */
    public static Object getSubscription(Context context, String sku) {
        String json = preferences(context).getString(sku, null);
        return json == null ? null : new Gson().fromJson(json, SubscriptionRecord.class);
    }

    /** Stores the record of sku; null removes it. */
    public static void save(Context context, String sku, SubscriptionRecord record) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (record == null) {
            editor.remove(sku);
        } else {
            editor.putString(sku, new Gson().toJson(record));
        }
        editor.apply();
    }
}
