package com.google.ads.consent;

/**
 * Stand-in for the ad consent SDK's consent form listener.
 */
public interface ConsentFormListener {

    /** The form closed with this answer. */
    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    /** The form failed. */
    void onConsentFormError(String errorDescription);

    /** The form has loaded. */
    void onConsentFormLoaded();

    /** The form has opened. */
    void onConsentFormOpened();
}
