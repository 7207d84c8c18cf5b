package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's app set-up; there is nothing to set up here.
 */
public class FirebaseApp {

    /** Sets up the SDK for this app. */
    public static void initializeApp(Context context) {
    }
}
