/*
 * Routes the sticker chooser dialog's callbacks into FrameCreatorActivity, closing that dialog in
 * each of them. A search opens StickersSearchActivity with request code 36214, whose result the
 * activity loads as a searched sticker. Gallery picks go through the shared MediaPicker with code
 * 102, and a chosen bitmap is added directly as a trimmed sticker.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;

import enums.MediaType;

import listeners.StickerChooserListener;

import models.ImageItem;

class ImageChooserListener implements StickerChooserListener {

    final FrameCreatorActivity activity;

    ImageChooserListener(FrameCreatorActivity frameCreatorActivity) {
        activity = frameCreatorActivity;
    }

    @Override
    public void onSearch(String data) {
        Intent intent = new Intent(activity,
                StickersSearchActivity.class);
        intent.putExtra("keywordToSearch", data);
        intent.putExtra("searchType", "backgrounds");
        intent.putExtra("isStickers", true);
        activity.stickersChooserDialog.dismissDialog();
        activity.startActivityForResult(intent, 36214);
    }

    @Override
    public void onGalleryClick(boolean isImageCameraSelected) {
        // Code 102 comes back through onPickerResult, which adds the file unless its path ends in
        // gif.
        activity.mediaPicker.with(activity)
                .type(MediaType.PICTURES)
                .pick(102);
        activity.stickersChooserDialog.dismissDialog();
    }

    @Override
    public void onStickerSelected(String noBgUrl, Bitmap bitmap) {
        activity.addBitmapSticker(bitmap, noBgUrl,true);
        activity.stickersChooserDialog.dismissDialog();
    }

    @Override
    public void onItemClick(ImageItem imageItem) {
        activity.stickersChooserDialog.dismissDialog();
    }
}
