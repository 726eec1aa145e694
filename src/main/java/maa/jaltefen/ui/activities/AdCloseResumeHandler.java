/*
 * Ad listener that runs the editor's save action once an ad goes away, so saving carries on after
 * the ad; both callbacks behave the same.
 */
package maa.jaltefen.ui.activities;

import maa.jaltefen.utils.AdManager;

class AdCloseResumeHandler implements AdManager.AdListener {
    final PhotoEditorActivity editor;

    AdCloseResumeHandler(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onAdDismissed() {
        this.editor.onSaveClick();
    }

    @Override
    public void onAdClosed() {
        this.editor.onSaveClick();
    }
}
