package listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * What BackgroundsChooserDialog and its ImageListAdapter report: the gallery button, a search, a
 * picked still background with its path, or a picked animated one.
 */
public interface BackgroundChooserListener {
    void onGallerySelected();

    void onSearchButtonClicked(String query);

    void onStaticBackgroundSelected(String path, Bitmap bitmap);

    void onAnimateBackgroundSelected(GifDrawable gif);
}
