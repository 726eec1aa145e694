/** Stand-in for AdMob's old InterstitialAd (play-services-ads before 20): no ad network is reached; every load fails with code 3 (no fill), so it is never loaded. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Reports no fill to the listener set so far, at once, on the calling thread. */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "stand-in"));
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
