/*
 * Immutable holder pairing two integer ratio terms with a display name; all three values are fixed
 * by the constructor and only read afterwards. Nothing checks the terms, so zero or negative
 * values are stored as given.
 */
package maa.jaltefen.utils.models;

public class AspectRatio {
    private int aspectRatioX, aspectRatioY;
    private String aspectRatioName;

    public AspectRatio(int aspectRatioX, int aspectRatioY, String aspectRatioName) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.aspectRatioName = aspectRatioName;
    }

    public String getAspectRatioName() {
        return aspectRatioName;
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }
}
