package app.types;

/**
 * How FontAdapter lays out its rows.
 */
public enum ScrollOrientation {
    HORIZONTAL,
    VERTICAL
}
