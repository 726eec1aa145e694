package enums;

/**
 * The photo editor's two date stamps: the VHS overlay and the Fuji date.
 */
public enum FilterStyle {
    VHS,
    FUJI
}
