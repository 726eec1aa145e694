package maa.jaltefen.ui.activities.editor.photo;

import app.jaltefen.utils.InterstitialAdManager;

/**
 * On either ad outcome, the tutorial is shown with saving the edited image as its follow-up.
 */
class AdRetryListener implements InterstitialAdManager.InterstitialCallback {
    private final PhotoEditorActivity editor;

    AdRetryListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onAdFailed() {
        // Skipped when there is no helper or it is already showing, so repeated ad callbacks don't
        // open it twice.
        if (editor.tutorialHelper != null && !editor.tutorialHelper.isShowing()) {
            editor.tutorialHelper.show(() -> editor.saveEditedImage());
        }
    }

    @Override
    public void onAdClosed() {
        if (editor.tutorialHelper != null && !editor.tutorialHelper.isShowing()) {
            editor.tutorialHelper.show(() -> editor.saveEditedImage());
        }
    }
}
