/*
 * Resumes the frame flow once an interstitial ad is done. Whether the ad fails or is closed, the
 * editor loads its selected frame, so the user goes on either way.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

import app.jaltefen.utils.InterstitialAdManager;

public class AdDismissHandler implements InterstitialAdManager.InterstitialCallback {
    private final PhotoEditorActivity editor;

    public AdDismissHandler(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onAdFailed() {
        editor.loadSelectedFrame();
    }

    @Override
    public void onAdClosed() {
        editor.loadSelectedFrame();
    }
}
