/*
 * A mutable holder for a text sticker's rendering settings. Each getter returns what its setter
 * last stored, and nothing is validated.
 */
package model;

import android.graphics.Typeface;
import android.text.Layout;

/**
 * The text, font, colour and alignment a text sticker is rendered with.
 */
public class TextSpec {
    /**
     * Text, typeface and alignment are null, and color is 0, until their setters run.
     */
    private String text;
    private Typeface typeface;
    private int color;
    private Layout.Alignment alignment;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }
}
