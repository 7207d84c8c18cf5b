package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the ad SDK's interstitial load callback.
 */
public interface InterstitialAdLoadCallback {

    /** The ad failed to load. */
    void onAdFailedToLoad(LoadAdError loadAdError);

    /** The ad has loaded. */
    void onAdLoaded(InterstitialAd ad);
}
