// Stand-in for the ad service (not rebuilt): there is no ad server, so every load ends in the
// failure callback with the no-fill code; nothing is shown and nothing is paid.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
