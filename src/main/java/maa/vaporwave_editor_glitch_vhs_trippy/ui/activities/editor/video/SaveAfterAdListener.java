/*
 * Starts the save once the interstitial is gone, treating a closed ad and a failed ad alike, so
 * saving does not depend on the ad's outcome.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.video;

import app.jaltefen.utils.InterstitialAdManager;

class SaveAfterAdListener implements InterstitialAdManager.InterstitialCallback {
    final FiltersOnVideoActivity activity;

    SaveAfterAdListener(FiltersOnVideoActivity mainActivity) {
        this.activity = mainActivity;
    }
    @Override
    public void onAdClosed() {
        activity.saveVideo2();
    }

    @Override
    public void onAdFailed() {
        activity.saveVideo2();
    }
}
