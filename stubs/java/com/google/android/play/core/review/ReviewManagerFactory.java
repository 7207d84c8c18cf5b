package com.google.android.play.core.review;

import android.content.Context;

/**
 * Stand-in for the store review API's factory.
 */
public class ReviewManagerFactory {

    /** The review manager. */
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
