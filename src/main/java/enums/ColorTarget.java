package enums;

/** Which part of the text style the colour bar is painting. */
public enum ColorTarget {
    BACKGROUND,
    TEXT,
    BORDER,
    SHADOW
}
