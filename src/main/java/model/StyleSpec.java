package model;

import android.graphics.Typeface;

/**
 * The settings a styled text preview was drawn with: text, font, gradient colours and angle,
 * stroke colour, and shadow radius, offset and colour.
 */
public class StyleSpec {
    private final String text;
    private final Typeface typeface;
    private final int[] colors;
    private final int angle;
    private final int strokeColor;
    private final float shadowRadius;
    private final float shadowDx;
    private final float shadowDy;
    private final int shadowColor;

    public StyleSpec(String text, Typeface typeface, int[] colors, int angle, int strokeColor,
                     float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        this.text = text;
        this.typeface = typeface;
        this.colors = colors;
        this.angle = angle;
        this.strokeColor = strokeColor;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowColor = shadowColor;
    }
}
