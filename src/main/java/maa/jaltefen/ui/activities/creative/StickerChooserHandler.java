/*
 * Receives picks from the stickers dialog and turns them into stickers or follow-up requests,
 * closing the dialog in every callback. A static pick is added at once, trimmed. An animated pick
 * only closes the dialog. A search query opens StickersSearchActivity with code 36214, whose
 * result loadSearchedImage adds.
 */
package maa.jaltefen.ui.activities.creative;

import media.MediaSource;

import android.content.Intent;
import android.graphics.Bitmap;

import listeners.MediaLoadListener;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import maa.jaltefen.ui.activities.search.StickersSearchActivity;

class StickerChooserHandler implements MediaLoadListener {
    final FrameCreatorActivity activity;

    StickerChooserHandler(FrameCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGalleryRequested(boolean isGif) {
        // Code 102 routes the picked file to onActivityResult's media picker branch, which adds
        // images that are not GIFs as large trimmed stickers.
        activity.mediaPicker.attachActivity(activity)
                .setMediaType(MediaSource.PICTURES)
                .setRequestCode(102);
        activity.stickersDialog.dismissIfShowing();
    }

    @Override
    public void onStaticStickerSelected(String originalPath, Bitmap bitmap) {
        activity.addBitmapSticker(bitmap, originalPath, true);
        activity.stickersDialog.dismissIfShowing();
    }

    @Override
    public void onAnimatedStickerSelected(GifDrawable errorType) {
        activity.stickersDialog.dismissIfShowing();
    }

    @Override
    public void onStickerSelected(String query) {
        Intent intent = new Intent(activity, StickersSearchActivity.class);
        intent.putExtra("keywordToSearch", query);
        intent.putExtra("searchType", "backgrounds");
        intent.putExtra("isStickers", true);
        activity.stickersDialog.dismissIfShowing();
        activity.startActivityForResult(intent, 36214);
    }
}
