// Stand-in for FirebaseApp (Firebase is not served here): holds the application context that the
// other Firebase stand-ins read, and hands out the Remote Config component.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebaseApp {
    private static FirebaseApp instance;
    public final Context context;
    private RemoteConfigComponent remoteConfigComponent;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context);
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return instance;
    }

    /** The one component the app asks for is Remote Config's. */
    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> component) {
        if (component != RemoteConfigComponent.class) throw new IllegalArgumentException(component.getName());
        if (remoteConfigComponent == null) remoteConfigComponent = new RemoteConfigComponent(context);
        return (T) remoteConfigComponent;
    }
}
