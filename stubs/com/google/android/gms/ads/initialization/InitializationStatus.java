/** Stand-in for AdMob's InitializationStatus: handed to the init listener by the stand-in MobileAds; it holds nothing. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
