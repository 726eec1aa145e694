/*
 * Ad listener that reloads the editor's frame image once an ad goes away; the dismissed and closed
 * callbacks do the same thing.
 */
package maa.jaltefen.ui.activities;

import maa.jaltefen.utils.AdManager;

class AdCloseHandler implements AdManager.AdListener {
    final PhotoEditorActivity editor;

    AdCloseHandler(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onAdDismissed() {
        this.editor.loadFrameImage();
    }

    @Override
    public void onAdClosed() {
        this.editor.loadFrameImage();
    }
}
