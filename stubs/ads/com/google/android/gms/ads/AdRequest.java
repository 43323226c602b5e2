/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves:
 * only the members that the app calls. No ad network is asked, so the extras go nowhere.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    public static final class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
