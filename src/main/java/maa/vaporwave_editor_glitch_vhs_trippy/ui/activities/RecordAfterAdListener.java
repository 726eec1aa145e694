/*
 * Ad callback that calls startRecording whether the ad was closed or skipped, so pressing Done
 * always leads to a recording.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;

class RecordAfterAdListener implements AdManager.AdListener {
    final PhotoToVideoActivity activity;

    RecordAfterAdListener(PhotoToVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.startRecording();
    }

    @Override
    public void onAdSkipped() {
        activity.startRecording();
    }

}
