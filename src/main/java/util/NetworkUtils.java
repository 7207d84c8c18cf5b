/*
 * Two static helpers on system services: one reports whether the active network is connected, the
 * other colours the window's status bar from a colour resource.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and window helpers.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; the tests' setOnline(false)
        // relies on this.
        return info != null && info.isConnected();
    }

    /** Colours the status bar with this colour resource. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes, null));
    }
}
