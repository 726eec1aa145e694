/** Stand-in for AdMob's AdListener: the stand-in old InterstitialAd only ever calls onAdFailedToLoad. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
