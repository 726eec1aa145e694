package app.types;

/**
 * TextStyleDialog's two tabs: plain text with a font, colour and size, or a stored style.
 */
public enum TextMode {
    SIMPLE,
    ADVANCED
}
