package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad SDK's AdMob adapter, whose class keys the network extras of an ad request.
 */
public class AdMobAdapter {
}
