// Stand-in for FirebaseApp (Firebase is not served here): holds the application context that the
// other Firebase stand-ins read, and hands out the Remote Config component.
package h6;

import android.content.Context;

public class f_2 {
    private static f_2 instance;
    public final Context context;
    private p8.j_2 remoteConfigComponent;

    private f_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** initializeApp */
    public static f_2 i(Context context) {
        instance = new f_2(context);
        return instance;
    }

    /** getInstance */
    public static f_2 e() {
        if (instance == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return instance;
    }

    /** get(Class): the one component the app asks for is Remote Config's. */
    @SuppressWarnings("unchecked")
    public <T> T c(Class<T> component) {
        if (component != p8.j_2.class) throw new IllegalArgumentException(component.getName());
        if (remoteConfigComponent == null) remoteConfigComponent = new p8.j_2(context);
        return (T) remoteConfigComponent;
    }
}
