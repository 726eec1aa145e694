package shader;

import app.imaging.RgbColor;

import render.PassFilter;

/**
 * The app's shader filter, on EZFilter's FilterRender. A plain instance passes the picture through
 * ("Normal"). Subclasses give the fragment shader, look up their uniforms in onInit once the
 * program links, send them in applyUniforms before each draw, and advance their clock in update.
 */
public class BaseShaderFilter extends PassFilter {
    protected int program;
    protected float value;
    protected boolean running;
    private String fragmentShader;

    public void setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    protected String getFragmentShader() {
        return fragmentShader;
    }

    public void onInit() {
    }

    public void applyUniforms() {
    }

    public void update() {
    }

    public void setIntensity(float intensity) {
        this.value = intensity;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setBoosted(boolean boosted) {
    }

    public void setCenter(float x, float y) {
    }

    public void setColor(RgbColor color) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void reset() {
    }
}
