/*
 * Text settings that keep content, an int color and a Typeface. Reset restores fixed defaults.
 */
package maa.jaltefen.utils.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import app.jaltefen.utils.Fonts;

/**
 * The no-argument constructor leaves content and font null and color 0 until reset or the setters
 * fill them.
 */
public class TextSolidProperties {
    private String textContent;
    private int textColor;
    private Typeface textFont;
    public TextSolidProperties(String textContent, int textColor, Typeface textFont){
        this.textContent = textContent;
        this.textColor = textColor;
        this.textFont = textFont;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextContent() {
        return textContent;
    }

    public Typeface getTextFont() {
        return textFont;
    }

    /**
     * Restores the defaults: empty text, black, and the font file named here, loaded through
     * Fonts. The Context is needed only for that font load.
     */
    public void reset(Context context){
        this.textContent = "";
        this.textColor = Color.BLACK;
        // The font is loaded again on every reset rather than reused from an earlier call.
        this.textFont = Fonts.loadFont(context, "Verdana Ref.ttf");
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTextFont(Typeface textFont) {
        this.textFont = textFont;
    }

    public TextSolidProperties() {
    }
}
