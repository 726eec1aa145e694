package app.types;

/**
 * StylishTextDialog's two kinds of text: a stylish font variant or zalgo.
 */
public enum TextStyle {
    STYLISH,
    ZALGO
}
