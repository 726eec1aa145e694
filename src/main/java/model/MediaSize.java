package model;

/** A picture or video size in pixels, with the video's rotation in degrees. */
public class MediaSize {
    private final int width;
    private final int height;
    private final int rotation;

    public MediaSize(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }
}
