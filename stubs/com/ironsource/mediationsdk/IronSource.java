/** Stand-in for IronSource's IronSource: no ad network is reached; every interstitial load and show fails (509, no ads to show). */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public final class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL
    }

    /** One process-wide listener; each set replaces the previous one. */
    private static LevelPlayInterstitialListener interstitialListener;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Reports the failure to the current listener, if any, at once on the calling thread. */
    public static void loadInterstitial() {
        LevelPlayInterstitialListener listener = interstitialListener;
        if (listener != null) {
            listener.onAdLoadFailed(noAds());
        }
    }

    /** Nothing is ever loaded: reports a show failure to the current listener, if any. */
    public static void showInterstitial(String placementName) {
        LevelPlayInterstitialListener listener = interstitialListener;
        if (listener != null) {
            listener.onAdShowFailed(noAds(), null);
        }
    }

    private static IronSourceError noAds() {
        return new IronSourceError(509, "No ads to show");
    }
}
