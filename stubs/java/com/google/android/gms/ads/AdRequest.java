package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's ad request; with no ad network here, it carries nothing.
 */
public class AdRequest {

    /** Stand-in for the ad request's builder. */
    public static class Builder {

        /** Adds extras for an ad network adapter. */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
