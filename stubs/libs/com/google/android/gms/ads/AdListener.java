// Stand-in for the Google Mobile Ads SDK class AdListener, which no registry serves: every
// callback is empty, for callers to override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
