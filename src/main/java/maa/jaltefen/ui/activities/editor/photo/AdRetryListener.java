/*
 * Ad callback that, once an interstitial fails or is closed, asks the user to confirm before
 * saving; confirming runs the editor's saveEditedImage.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

import app.jaltefen.utils.InterstitialAdManager;

public class AdRetryListener implements InterstitialAdManager.InterstitialCallback {
    private final PhotoEditorActivity editor;

    public AdRetryListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onAdFailed() {
        // Both outcomes share this guard: a null dialog is skipped, and a dialog already showing
        // is not shown again, so repeated ad callbacks do not stack a second prompt.
        if (editor.confirmDialog != null && !editor.confirmDialog.isDialogShowing()) {
            editor.confirmDialog.showDialog(() -> editor.saveEditedImage());
        }
    }

    @Override
    public void onAdClosed() {
        if (editor.confirmDialog != null && !editor.confirmDialog.isDialogShowing()) {
            editor.confirmDialog.showDialog(() -> editor.saveEditedImage());
        }
    }
}
