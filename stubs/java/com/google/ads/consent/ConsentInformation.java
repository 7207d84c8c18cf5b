package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad consent SDK's consent information, with no network: consent is always
 * required, and the status is kept in the app's preferences, UNKNOWN until the consent form
 * stores an answer.
 */
public class ConsentInformation {

    private static final String STATUS = "status";
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    /** The consent information of this app. */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /** Adds a test device; nothing to do here. */
    public void addTestDevice(String deviceId) {
    }

    /** Reports the stored status to the listener on the main thread. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(getStatus()));
    }

    /** Whether consent is required: always, here. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    /** Clears the stored status, so that the form is shown again. */
    public void reset() {
        prefs.edit().remove(STATUS).apply();
    }

    ConsentStatus getStatus() {
        return ConsentStatus.valueOf(prefs.getString(STATUS, ConsentStatus.UNKNOWN.name()));
    }

    void setStatus(ConsentStatus status) {
        prefs.edit().putString(STATUS, status.name()).apply();
    }
}
