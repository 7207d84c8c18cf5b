package y2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's interstitial ad, with no network and no screen of its own: it loads
 * at once, and when shown it reports that it showed and was dismissed.
 */
public class a_2 {

    private n2.k_2 callback;

    /** Loads an ad for this request; the callback hears that it has loaded. */
    public static void b(Context context, String adUnitId, n2.f_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    /** Sets the full-screen content callback. */
    public void c(n2.k_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad, which is dismissed at once. */
    public void e(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.e();
            callback.b();
        });
    }
}
