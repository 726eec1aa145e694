/*
 * Listens for the end of an ad and saves the activity's video whether the ad closed normally or
 * failed to show.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;

class AdCloseCallback implements AdManager.AdListener {

    final FiltersOnVideoActivity activity;

    AdCloseCallback(FiltersOnVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailed() {
        activity.saveVideo();
    }

    @Override
    public void onAdClosed() {
        activity.saveVideo();
    }
}
