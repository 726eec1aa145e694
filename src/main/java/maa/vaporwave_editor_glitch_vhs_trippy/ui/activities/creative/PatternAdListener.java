/*
 * Links interstitial ad callbacks to PatternMakerActivity, so a failed ad and a closed ad both
 * lead to savePattern.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import app.jaltefen.utils.InterstitialAdManager;

class PatternAdListener implements InterstitialAdManager.InterstitialCallback {

    final PatternMakerActivity activity;

    PatternAdListener(PatternMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailed() {
        activity.savePattern();
    }

    @Override
    public void onAdClosed() {
        activity.savePattern();
    }
}
