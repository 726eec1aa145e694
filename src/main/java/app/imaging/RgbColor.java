package app.imaging;

/**
 * Represents an RGB color.
 */
public class RgbColor {
    float red;
    float green;
    float blue;

    /**
     * Only the low 24 bits are read and alpha is dropped. Example: 0xff8000 gives red 1.0, green
     * about 0.502, blue 0.0.
     */
    public RgbColor(int colorInt) {
        red = (((colorInt >> 16) & 255) / 255.0f);
        green = (((colorInt >> 8) & 255) / 255.0f);
        blue = (((colorInt) & 255) / 255.0f);
    }

    /**
     * @return the blue value in range [0.0, 1.0]
     */
    public float getBlue() {
        return blue;
    }

    /**
     * @return the green value in range [0.0, 1.0]
     */
    public float getGreen() {
        return green;
    }

    /**
     * @return the red value in range [0.0, 1.0]
     */
    public float getRed() {
        return red;
    }
}
