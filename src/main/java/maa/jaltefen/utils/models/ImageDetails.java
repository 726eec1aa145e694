package maa.jaltefen.utils.models;

/**
 * An uploaded frame's link, as MyFrameFragment stores it under Frames in the realtime database.
 */
public class ImageDetails {
    public String url;

    public ImageDetails(String url) {
        this.url = url;
    }
}
