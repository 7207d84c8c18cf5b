package o5;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's app set-up; there is nothing to set up here.
 */
public class e_2 {

    /** Sets up the SDK for this app. */
    public static void p(Context context) {
    }
}
