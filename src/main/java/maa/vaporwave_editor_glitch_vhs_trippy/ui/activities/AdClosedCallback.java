/*
 * Adapts the ad outcome to the pattern screen: whether the ad fails to show or is closed, the
 * activity saves its pattern and finishes.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;

class AdClosedCallback implements AdManager.AdListener {
    final PatternMakerActivity activity;

    AdClosedCallback(PatternMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailed() {
        activity.saveAndFinish();
    }

    @Override
    public void onAdClosed() {
        activity.saveAndFinish();
    }
}
