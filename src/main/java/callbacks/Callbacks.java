package callbacks;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Shared callbacks of the home screen: a failed consent update or form load is logged, and the
 * answer to the notification permission request needs no action.
 */
public final class Callbacks {
    public static final ConsentInformation.OnConsentInfoUpdateFailureListener consentUpdateFailure = error -> Log.w("Consent", error);

    public static final UserMessagingPlatform.OnConsentFormLoadFailureListener consentFormLoadFailure = error -> Log.w("Consent", error);

    public static final ActivityResultCallback<Boolean> notificationPermissionResult = granted -> {
    };
}
