package j5;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

/**
 * Stand-in for the store review API's review manager. There is no store here, so a review flow
 * can't be requested.
 */
public class b_2 {

    /** Requests a review flow; the task fails. */
    public m5.e_2 b() {
        return new m5.e_2(false, null);
    }

    /** Launches a review flow; the task completes with nothing to show. */
    public m5.e_2 a(Activity activity, ReviewInfo reviewInfo) {
        return new m5.e_2(true, null);
    }
}
