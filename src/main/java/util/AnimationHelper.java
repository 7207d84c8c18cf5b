package util;

import android.view.View;

/**
 * Fades views in and out.
 */
public class AnimationHelper {

    private static final long DURATION_MS = 400;

    /** Fades the view out, then hides it. */
    public static void animateOut(final View view) {
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction(() -> view.setVisibility(View.GONE));
    }

    /** Shows the view and fades it in. */
    public static void animateIn(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION_MS);
    }
}
