// Stand-in for the ad SDK's ad request; nothing is ever sent.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Adds a test device id. */
        public Builder b(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
