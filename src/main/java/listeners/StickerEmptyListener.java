package listeners;

/**
 * StickerAdapter calls it when its last sticker has been removed.
 */
public interface StickerEmptyListener {
    void onEmpty();
}
