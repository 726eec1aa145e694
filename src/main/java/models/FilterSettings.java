package models;

import app.imaging.RgbColor;

/**
 * The user's settings that a preset's filter is rebuilt with: strength, tint, touch point, whether
 * it is enabled, and the texture id.
 */
public class FilterSettings {
    private final float strength;
    private final RgbColor tint;
    private final float centerX;
    private final float centerY;
    private final boolean enabled;
    private final int textureId;

    public FilterSettings(float strength, RgbColor tint, float centerX, float centerY, boolean enabled, int textureId) {
        this.strength = strength;
        this.tint = tint;
        this.centerX = centerX;
        this.centerY = centerY;
        this.enabled = enabled;
        this.textureId = textureId;
    }

    public float getStrength() {
        return strength;
    }

    public RgbColor getTint() {
        return tint;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTextureId() {
        return textureId;
    }
}
