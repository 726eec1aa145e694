/*
 * Mutable text styling record covering content, a font given by name, fill, stroke, background and
 * shadow settings. It has no constructor and no defaults, so strings start null and numbers start
 * at 0 until setters run. No setter validates or relates values, so a stroke color with width 0 or
 * a shadow color with radius 0 is stored unchanged.
 */
package maa.jaltefen.utils.models;

public class TextStyleProperties {
    /**
     * Here the font is a String, while TextSolidProperties keeps a Typeface, so a caller must turn
     * this name into a font itself.
     */
    private String textContent, textFont;
    private int textColor;
    private int textStrokeColor, textBackgroundColor;
    /**
     * A float and separate from textStrokeColor; setting only one leaves the other at its default
     * 0.
     */
    private float textStrokeWidth;
    private int textShadowColor;
    /**
     * These three floats, together with textShadowColor, describe one shadow; each has its own
     * setter, so a partial update mixes new and old values.
     */
    private float textShadowDx, textShadowDy, textShadowRadius;

    public int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTextFont() {
        return textFont;
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }

    public float getTextShadowDx() {
        return textShadowDx;
    }

    public float getTextShadowDy() {
        return textShadowDy;
    }

    public float getTextShadowRadius() {
        return textShadowRadius;
    }

    public int getTextStrokeColor() {
        return textStrokeColor;
    }

    public float getTextStrokeWidth() {
        return textStrokeWidth;
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    public void setTextShadowColor(int textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    public void setTextShadowDx(float textShadowDx) {
        this.textShadowDx = textShadowDx;
    }

    public void setTextShadowDy(float textShadowDy) {
        this.textShadowDy = textShadowDy;
    }

    public void setTextShadowRadius(float textShadowRadius) {
        this.textShadowRadius = textShadowRadius;
    }

    public void setTextStrokeColor(int textStrokeColor) {
        this.textStrokeColor = textStrokeColor;
    }

    public void setTextStrokeWidth(float textStrokeWidth) {
        this.textStrokeWidth = textStrokeWidth;
    }
}
