package maa.jaltefen.ui.activities.editor.photo;

import app.jaltefen.utils.InterstitialAdManager;

/**
 * Whether the interstitial fails or is closed, the selected frame is loaded, so loading the frame
 * never depends on how the ad ends.
 */
class AdDismissHandler implements InterstitialAdManager.InterstitialCallback {
    private final PhotoEditorActivity editor;

    AdDismissHandler(PhotoEditorActivity editor) {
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
