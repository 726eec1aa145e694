package listeners;

import maa.jaltefen.utils.imageengine.GoogleImageOutput;

/**
 * A tapped search result in BackgroundAdapter or SearchedBgAdapter.
 */
public interface ImageClickListener {
    void onImageClick(GoogleImageOutput item);
}
