// Stand-in for Firebase Analytics (not served here): logged events are kept in a list.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final EventLog a = new EventLog();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public static class EventLog {
        public final List<String> events = new ArrayList<>();

        /** logEvent */
        public void zzy(String name, Bundle params) {
            events.add(name);
        }
    }
}
