/*
 * Routes choices from the sticker dialog into the editor, and every callback closes that dialog if
 * it is showing. A keyword opens the sticker search screen for a result. A gallery request sets
 * the media picker to pictures. A chosen still or animated sticker is added straight to the
 * canvas.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

import media.MediaSource;

import android.content.Intent;
import android.graphics.Bitmap;

import listeners.MediaLoadListener;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import maa.jaltefen.ui.activities.search.StickersSearchActivity;

public class StickerPickerListener implements MediaLoadListener {
    private final PhotoEditorActivity editor;

    public StickerPickerListener(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onStickerSelected(String keyword) {
        Intent intent = new Intent(editor, StickersSearchActivity.class);
        // The extras tell the search screen what to look for: searchType is backgrounds while
        // isStickers is true. The result comes back under request code 36214.
        intent.putExtra("keywordToSearch", keyword);
        intent.putExtra("searchType", "backgrounds");
        intent.putExtra("isStickers", true);
        editor.stickersDialog.dismissIfShowing();
        editor.startActivityForResult(intent, 36214);
    }

    @Override
    public void onGalleryRequested(boolean useGif) {
        editor.mediaPickerHelper.attachActivity(editor).setMediaType(MediaSource.PICTURES).setRequestCode(102);
        editor.stickersDialog.dismissIfShowing();
    }

    @Override
    public void onStaticStickerSelected(String path, Bitmap bitmap) {
        editor.addBitmapSticker(bitmap, path, true);
        editor.stickersDialog.dismissIfShowing();
    }

    @Override
    public void onAnimatedStickerSelected(GifDrawable chooserError) {
        editor.addGifSticker(chooserError);
        editor.stickersDialog.dismissIfShowing();
    }
}
