package callbacks;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

/**
 * Shared callbacks of the home screen: a failed consent update is logged, and the answer to the
 * notification permission request needs no action.
 */
public final class Callbacks {
    public static final d6.c_2.a_2 consentUpdateFailure = error -> Log.w("Consent", error);

    public static final ActivityResultCallback<Boolean> notificationPermissionResult = granted -> {
    };
}
