package models;

/**
 * A frame shape offered for artwork videos: its label ("9:16"), its width-to-height proportion and
 * the video size in pixels recorded for it.
 */
public class AspectRatio {
    private final String name;
    private final String label;
    private final float aspectWidth;
    private final float aspectHeight;
    private final int videoWidth;
    private final int videoHeight;

    public AspectRatio(String name, String label, float aspectWidth, float aspectHeight, int videoWidth, int videoHeight) {
        this.name = name;
        this.label = label;
        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public String getLabel() {
        return label;
    }

    public float getAspectWidth() {
        return aspectWidth;
    }

    public float getAspectHeight() {
        return aspectHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
