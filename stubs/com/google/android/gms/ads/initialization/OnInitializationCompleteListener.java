/** Stand-in for AdMob's OnInitializationCompleteListener: called once by the stand-in MobileAds.initialize. */
package com.google.android.gms.ads.initialization;

@FunctionalInterface
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
