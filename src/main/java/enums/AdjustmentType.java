package enums;

/**
 * The photo editor's adjustment tab whose value the slider sets.
 */
public enum AdjustmentType {
    BRIGHTNESS,
    CONTRAST,
    SATURATION,
    BALANCE,
    VIGNETTE
}
