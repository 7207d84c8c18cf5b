package com.google.android.play.core.review;

import android.content.Context;

/**
 * Stand-in for the store review API's factory.
 */
public class a_2 {

    /** The review manager. */
    public static j5.b_2 a(Context context) {
        return new j5.b_2();
    }
}
