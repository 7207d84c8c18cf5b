package com.google.ads.consent;

/**
 * Stand-in for the ad consent SDK's consent form listener.
 */
public interface ConsentFormListener {

    /** The form closed with this answer. */
    void a(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    /** The form failed. */
    void b(String errorDescription);

    /** The form has loaded. */
    void c();

    /** The form has opened. */
    void d();
}
