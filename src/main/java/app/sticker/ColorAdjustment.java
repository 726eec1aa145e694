/*
 * Serializable holder of color settings with neutral defaults (contrast and saturation 1,
 * brightness and hue 0); only contrast, brightness and saturation have getters.
 */
package app.sticker;

import java.io.Serializable;

public class ColorAdjustment implements Serializable {
    private float contrast = 1f;
    private float brightness = 0f;
    private float saturation = 1f;
    private float hue = 0f;

    private int red = 127;

    private int green = 127;

    private int blue = 127;

    private int alpha = 127;

    public float getBrightness() {
        return brightness;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getContrast() {
        return contrast;
    }
}
