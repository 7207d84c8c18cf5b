package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * Stand-in for the ad consent SDK's consent form, with no network and no screen of its own: it
 * loads at once, and when shown it answers NON_PERSONALIZED, which it stores.
 */
public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Loads the form; the listener hears that it has loaded. */
    public void load() {
        handler.post(listener::onConsentFormLoaded);
    }

    /** Shows the form; it opens, and closes with a non-personalized answer. */
    public void show() {
        handler.post(() -> {
            listener.onConsentFormOpened();
            ConsentInformation.getInstance(context).setStatus(ConsentStatus.NON_PERSONALIZED);
            listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
        });
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        /** Sets the listener. */
        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalized ads; the stand-in always answers non-personalized. */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        /** Builds the form. */
        public ConsentForm build() {
            return new ConsentForm(context, listener);
        }
    }
}
