package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's full-screen content callback.
 */
public interface FullScreenContentCallback {

    /** The ad was clicked. */
    void onAdClicked();

    /** The ad was dismissed. */
    void onAdDismissedFullScreenContent();

    /** The ad failed to show. */
    void onAdFailedToShowFullScreenContent(AdError adError);

    /** The ad recorded an impression. */
    void onAdImpression();

    /** The ad showed. */
    void onAdShowedFullScreenContent();
}
