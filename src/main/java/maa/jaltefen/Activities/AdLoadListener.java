package maa.jaltefen.Activities;

import com.google.android.gms.ads.AdListener;

/**
 * Listens for the interstitial ad to load and then displays it.
 */
public class AdLoadListener extends AdListener {

  public final VPCreator creator;

  public AdLoadListener(VPCreator creator) {
    this.creator = creator;
  }

  @Override
  public void onAdLoaded() {
    // Shows the interstitial as soon as loading completes. The isLoaded check guards show().
    if (creator.interstitialAd.isLoaded()) {
      creator.interstitialAd.show();
    }
  }
}
