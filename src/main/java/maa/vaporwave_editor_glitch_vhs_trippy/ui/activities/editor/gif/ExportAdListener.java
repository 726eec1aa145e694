/*
 * Starts the GIF export after an interstitial ad, whether the ad fails to show or is closed. Both
 * callbacks open the activity's progress dialog and call exportGif from frame 0. They reach the
 * activity's package-private fields directly.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.gif;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.InterstitialAdManager;

class ExportAdListener implements InterstitialAdManager.InterstitialCallback {
    final PhotoToGIFActivity activity;

    ExportAdListener(PhotoToGIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailed() {
        this.activity.progressDialog.show(R.string.dialog_progress_saving, R.string.dialog_progress_loading_message);
        this.activity.exportGif(this.activity.progressDialog, this.activity.binding.textureImage, 0);
    }

    @Override
    public void onAdClosed() {
        this.activity.progressDialog.show(R.string.dialog_progress_saving, R.string.dialog_progress_loading_message);
        this.activity.exportGif(this.activity.progressDialog, this.activity.binding.textureImage, 0);
    }
}
