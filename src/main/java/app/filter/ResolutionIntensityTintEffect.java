/*
 * Feeds a fragment shader three float uniforms: the screen width and height, taken from the shared
 * ScreenSize each time uniforms are applied, and an intensity that starts at 0.2 until
 * setIntensity replaces it. onInit must run before applyUniforms, because until then every
 * location field holds 0.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with screen size and intensity uniforms.
 *
 */
public class ResolutionIntensityTintEffect extends BaseShaderFilter {
    private final ScreenSize screenSize;

    /**
     * This is the default until setIntensity is called, and the value passed in is stored
     * unclamped.
     */
    private float intensity = 0.2f;

    private int widthLocation;
    private int heightLocation;
    private int intensityLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public ResolutionIntensityTintEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-496128500766294L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float newIntensity) {
        super.setIntensity(newIntensity);
        intensity = newIntensity;
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // Width and height are read fresh on each call, so a changed ScreenSize is picked up on
        // the next frame without recreating the filter.
        GLES20.glUniform1f(intensityLocation, intensity);
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
    }

    /**
     * Looks up the uniform locations.
     */
    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-499109208069718L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-499134977873494L));
        intensityLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-499165042644566L));
    }
}
