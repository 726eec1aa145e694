package app.types;

/**
 * The alignment the text dialogs hand on with the text.
 */
public enum TextAlignment {
    LEFT,
    CENTER,
    RIGHT
}
