// Stand-in for the ad service (not rebuilt): there is no ad server, so every load ends in the
// failure callback with the no-fill code; nothing is shown and nothing is paid.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * Ignores the ID, which the SDK keeps.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
