package types;

/**
 * The groups that the editor's filter list is split into.
 */
public enum Category {
    ALL, GLITCH, AESTHETIC, RGB, COLORS, TV, PIXELART, BLUR, MIRROR, TEXTURE, LIGHT, DUOTUNE, PRESETS
}
