package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's load error; the interstitial stand-in always loads, so none is made.
 */
public class LoadAdError extends AdError {
}
