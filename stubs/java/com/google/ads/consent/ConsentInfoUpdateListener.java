package com.google.ads.consent;

/**
 * Stand-in for the ad consent SDK's listener for a consent information update.
 */
public interface ConsentInfoUpdateListener {

    /** The update failed. */
    void onFailedToUpdateConsentInfo(String errorDescription);

    /** The update gave this stored status. */
    void onConsentInfoUpdated(ConsentStatus consentStatus);
}
