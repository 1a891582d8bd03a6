// Stand-in for Google Mobile Ads (not used for real here): an ad request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }

        /**
         * The device id is ignored here, unlike the Mobile Ads builder, which marks that device to
         * get test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }
    }
}
