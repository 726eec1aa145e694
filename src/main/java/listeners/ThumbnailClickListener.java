package listeners;

import model.ThumbnailItem;

/**
 * A tapped item of ThumbnailAdapter2, with its position.
 */
public interface ThumbnailClickListener {
    void onThumbnailClick(ThumbnailItem item, int position);
}
