package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the ad SDK's entry point: initialisation completes at once, with no network.
 */
public class MobileAds {

    /** Initialises the SDK; the listener hears when it is done. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
