package listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * What StickersChooserDialog and its MediaPathAdapter report: a sticker search, the gallery
 * button, a picked still sticker with its path, or a picked animated one.
 */
public interface MediaLoadListener {
    void onStickerSelected(String query);

    void onGalleryRequested(boolean fromGallery);

    void onStaticStickerSelected(String path, Bitmap bitmap);

    void onAnimatedStickerSelected(GifDrawable gif);
}
