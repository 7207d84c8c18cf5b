package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, with no network: each event is written to the log.
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /** Logs an event. */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
    }
}
