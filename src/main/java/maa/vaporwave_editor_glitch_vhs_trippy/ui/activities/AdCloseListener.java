/*
 * Both ad outcomes, a failed load or a closed ad, lead to the same save path. Each shows the
 * activity's shared loading dialog with the saving-GIF text, then starts frame capture on the
 * activity's render view.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import dialogs.LoadingDialog;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;

class AdCloseListener implements AdManager.AdListener {
    final PhotoToGIFActivity activity;

    AdCloseListener(PhotoToGIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailed() {
        PhotoToGIFActivity activity = this.activity;
        LoadingDialog progressDialog = activity.progressDialog;
        progressDialog.show(R.string.saving_gif,
                R.string.loading_3dots);
        // Starting at index 0 makes captureFrame's first progress step 5, which begins the
        // 19-frame capture chain.
        activity.captureFrame(progressDialog, activity.renderView, 0);
    }

    @Override
    public void onAdClosed() {
        PhotoToGIFActivity activity = this.activity;
        LoadingDialog progressDialog = activity.progressDialog;
        progressDialog.show(R.string.saving_gif, R.string.loading_3dots);
        activity.captureFrame(progressDialog, activity.renderView, 0);
    }
}
