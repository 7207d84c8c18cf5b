package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's entry point: initialisation completes at once, with no network.
 */
public class MobileAds {

    /** Initialises the SDK; the listener hears when it is done. */
    public static void a(Context context, t2.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new t2.b_2()));
    }
}
