package listeners;

/**
 * A tapped thumbnail of ThumbnailAdapter: its path and position.
 */
public interface ThumbnailListener {
    void onThumbnailSelected(String path, int position);
}
