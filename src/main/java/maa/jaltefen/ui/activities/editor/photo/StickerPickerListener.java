package maa.jaltefen.ui.activities.editor.photo;

import media.MediaSource;

import android.content.Intent;
import android.graphics.Bitmap;

import listeners.MediaLoadListener;

import chooser.ChooserError;

import maa.jaltefen.ui.activities.search.StickersSearchActivity;

/**
 * Each pick path acts on the choice and then dismisses the stickers dialog.
 */
class StickerPickerListener implements MediaLoadListener {
    private final PhotoEditorActivity editor;

    StickerPickerListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onSearchStickers(String keyword) {
        Intent intent = new Intent(editor, StickersSearchActivity.class);
        intent.putExtra("keywordToSearch", keyword);
        intent.putExtra("searchType", "backgrounds");
        intent.putExtra("isStickers", true);
        editor.stickersDialog.dismiss();
        // The search result comes back under request code 36214.
        editor.startActivityForResult(intent, 36214);
    }

    @Override
    public void onPickImage(boolean useGif) {
        // The picker result comes back under request code 102.
        editor.resultHandler.with(editor).setSource(MediaSource.PICTURES).start(102);
        editor.stickersDialog.dismiss();
    }

    @Override
    public void onStickerSelected(String path, Bitmap bitmap) {
        editor.addBitmapSticker(bitmap, path, true);
        editor.stickersDialog.dismiss();
    }

    @Override
    public void onGifSelected(ChooserError chooserError) {
        editor.addGifSticker(chooserError);
        editor.stickersDialog.dismiss();
    }
}
