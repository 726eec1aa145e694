/*
 * Routes the sticker chooser's picks into the editor: a search query opens the sticker search
 * screen, a picture request starts the editor's media picker, and a picked bitmap or chosen image
 * is added to the canvas as a sticker. Each path also dismisses the editor's
 * stickersChooserDialog, so the editor must have created that dialog before any of these callbacks
 * fires.
 */
package maa.jaltefen.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;

import images.ImageInfo;

import enums.MediaType;

import listeners.OnStickerSourceListener;

class ImageSourceListener implements OnStickerSourceListener {
    final PhotoEditorActivity editor;

    ImageSourceListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void openStickerSearch(String query) {
        Intent searchIntent = new Intent(this.editor, StickersSearchActivity.class);
        searchIntent.putExtra("keywordToSearch", query);
        searchIntent.putExtra("searchType", "backgrounds");
        searchIntent.putExtra("isStickers", true);
        this.editor.stickersChooserDialog.dismiss();
        // The search screen's result comes back to the editor's activity-result handling under
        // request code 36214.
        this.editor.startActivityForResult(searchIntent, 36214);
    }

    @Override
    public void openPicturePicker(boolean selected) {
        // Picking is limited to pictures, and the result returns under request code 102.
        this.editor.mediaPickerHandler.with(this.editor).setMediaType(MediaType.PICTURES).start(102);
        this.editor.stickersChooserDialog.dismiss();
    }

    @Override
    public void onBitmapPicked(String sourceLabel, Bitmap bitmap) {
        this.editor.addBitmapSticker(bitmap, sourceLabel, true);
        this.editor.stickersChooserDialog.dismiss();
    }

    @Override
    public void onImageChosen(ImageInfo imageInfo) {
        this.editor.addDrawableSticker(imageInfo);
        this.editor.stickersChooserDialog.dismiss();
    }
}
