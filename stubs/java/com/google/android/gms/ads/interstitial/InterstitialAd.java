package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for the ad SDK's interstitial ad, with no network and no screen of its own: it loads
 * at once, and when shown it reports that it showed and was dismissed.
 */
public class InterstitialAd {

    private FullScreenContentCallback callback;

    /** Loads an ad for this request; the callback hears that it has loaded. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    /** Sets the full-screen content callback. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad, which is dismissed at once. */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
