package shaders;

import display.ScreenSize;
import shader.BaseShaderFilter;

/**
 * The photo editor's adjustments: brightness, contrast, saturation, colour balance and vignette,
 * each with its range and neutral value. It has no shader of its own (the shaders are hidden
 * strings and no GL runs here), so in the pipeline it passes the picture through; the values are
 * kept for the sliders.
 */
public class AdjustFilter extends BaseShaderFilter {
    private float brightness = getBrightnessDefault();
    private float contrast = getContrastDefault();
    private float saturation = getSaturationDefault();
    private float balance = getBalanceDefault();
    private float vignette = getVignetteDefault();

    /**
     * The size is that of the picture; the values don't depend on it.
     */
    public AdjustFilter(ScreenSize screenSize) {
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getBrightnessMin() {
        return -1f;
    }

    public float getBrightnessMax() {
        return 1f;
    }

    public float getBrightnessDefault() {
        return 0f;
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getContrastMin() {
        return 0f;
    }

    public float getContrastMax() {
        return 2f;
    }

    public float getContrastDefault() {
        return 1f;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getSaturationMin() {
        return 0f;
    }

    public float getSaturationMax() {
        return 2f;
    }

    public float getSaturationDefault() {
        return 1f;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getBalanceMin() {
        return -1f;
    }

    public float getBalanceMax() {
        return 1f;
    }

    public float getBalanceDefault() {
        return 0f;
    }

    public float getVignette() {
        return vignette;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    public float getVignetteMin() {
        return 0f;
    }

    public float getVignetteMax() {
        return 1f;
    }

    public float getVignetteDefault() {
        return 0f;
    }
}
