/*
 * Mutable pair of an int image id and a flag marking the item as a GIF.
 */
package maa.jaltefen.utils.models;

public class SliderItem {
    private int imageId;
    private boolean isGIF;

    /**
     * The two assignments are independent, so their order has no effect.
     */
    public SliderItem(int imageId, boolean isGIF) {
        this.isGIF = isGIF;
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }

    public boolean isGIF() {
        return isGIF;
    }

    public void setGIF(boolean GIF) {
        isGIF = GIF;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
