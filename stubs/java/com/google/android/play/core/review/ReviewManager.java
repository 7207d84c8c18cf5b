package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the store review API's review manager. There is no store here, so a review flow
 * can't be requested.
 */
public class ReviewManager {

    /** Requests a review flow; the task fails. */
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(false, null);
    }

    /** Launches a review flow; the task completes with nothing to show. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(true, null);
    }
}
